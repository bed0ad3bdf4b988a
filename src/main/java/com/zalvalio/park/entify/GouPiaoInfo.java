/*
 * Plain holder for three String fields, Uname, U_url and hits, with hits kept as text rather than
 * a number; each field has a getter and a setter.
 */
package com.zalvalio.park.entify;

public class GouPiaoInfo {

    private String Uname;
    private String U_url;
    private String hits;

    public String getUname() {
        return Uname;
    }

    public void setUname(String uname) {
        Uname = uname;
    }

    public String getU_url() {
        return U_url;
    }

    public void setU_url(String u_url) {
        U_url = u_url;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }
}
