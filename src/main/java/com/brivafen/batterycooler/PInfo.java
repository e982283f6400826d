package com.brivafen.batterycooler;

/**
 * An app with a running service, as LoadCoolApp lists it: its label and its package name.
 */
public class PInfo {
    public String appname;
    public String pname;
}
