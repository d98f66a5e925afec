// Stands in for the CAS client's operation code of a device: serial, code, key, encrypt type
package com.hik.CASClient;

public class a_2 {
    public String a, b, c;
    public int d;
}
