/*
 * Maps the Opts element of PidOptions with Simple XML. Each field is one attribute kept as text.
 * Because no attribute is required, a null field is left out when written and a missing attribute
 * reads back as null.
 */
package com.norlavan.mantra_rd_sample.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** The Opts element of PidOptions: what to capture (counts and types), how, and for which env. */
@Root(name = "Opts")
public class Opts {
    /**
     * Counts and types are strings, so a value such as "1" is written as given, with no number
     * check.
     */
    @Attribute(name = "fCount", required = false)
    public String fCount;
    @Attribute(name = "fType", required = false)
    public String fType;
    @Attribute(name = "iCount", required = false)
    public String iCount;
    @Attribute(name = "iType", required = false)
    public String iType;
    @Attribute(name = "pCount", required = false)
    public String pCount;
    @Attribute(name = "pType", required = false)
    public String pType;
    @Attribute(name = "format", required = false)
    public String format;
    @Attribute(name = "pidVer", required = false)
    public String pidVer;
    @Attribute(name = "timeout", required = false)
    public String timeout;
    @Attribute(name = "otp", required = false)
    public String otp;
    @Attribute(name = "wadh", required = false)
    public String wadh;
    @Attribute(name = "posh", required = false)
    public String posh;
    @Attribute(name = "env", required = false)
    public String env;
}
