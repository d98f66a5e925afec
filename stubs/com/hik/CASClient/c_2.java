// Stands in for the CAS client's disk status: disk serial, code, channel, status, type
package com.hik.CASClient;

public class c_2 {
    public String a, b, d;
    public int c, e;
}
