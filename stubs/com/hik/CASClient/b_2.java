// Stands in for the CAS client's server address: ip, port
package com.hik.CASClient;

public class b_2 {
    public String a;
    public int b;
}
