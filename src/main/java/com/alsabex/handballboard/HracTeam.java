/*
 * Public holder pairing an int cislo with a String jmeno.
 */
package com.alsabex.handballboard;

public class HracTeam {
    public int cislo;
    public String jmeno;

    public HracTeam(int cislo, String jmeno) {
        this.cislo = cislo;
        this.jmeno = jmeno;
    }
}
