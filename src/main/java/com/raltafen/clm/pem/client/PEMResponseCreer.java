/*
 * Plain holder pairing the creer result, from which the example reads getNumeroPrescription, with
 * the logIn and logOut texts. Every field stays null until its setter is called.
 */
package com.raltafen.clm.pem.client;

import ir.se_arlpspem2d.SEARLPSPEM2DSEARLPSPEM2D;

/**
 * Answer of the PEM service, with the SOAP answer (logIn) and request (logOut).
 */
public class PEMResponseCreer {

    private SEARLPSPEM2DSEARLPSPEM2D reponseCreer;
    private String logIn;
    private String logOut;

    public SEARLPSPEM2DSEARLPSPEM2D getReponseCreer() {
        return reponseCreer;
    }

    public void setReponseCreer(SEARLPSPEM2DSEARLPSPEM2D reponseCreer) {
        this.reponseCreer = reponseCreer;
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
