/*
 * Plain holder pairing the rechercher result, whose getPRESCRIPTION list the example iterates,
 * with the logIn and logOut texts. No field is checked, so any of them may be null.
 */
package com.raltafen.clm.pem.client;

import ir.se_rechpem2d.SERECHPEM2DSERECHPEM2D;

/**
 * Answer of the PEM service, with the SOAP answer (logIn) and request (logOut).
 */
public class PEMResponseRechercher {

    private SERECHPEM2DSERECHPEM2D reponseRechercher;
    private String logIn;
    private String logOut;

    public SERECHPEM2DSERECHPEM2D getReponseRechercher() {
        return reponseRechercher;
    }

    public void setReponseRechercher(SERECHPEM2DSERECHPEM2D reponseRechercher) {
        this.reponseRechercher = reponseRechercher;
    }

    public String getLogIn() {
        return logIn;
    }

    public void setLogIn(String logIn) {
        this.logIn = logIn;
    }

    public String getLogOut() {
        return logOut;
    }

    public void setLogOut(String logOut) {
        this.logOut = logOut;
    }

}
