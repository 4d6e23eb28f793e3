/*
 * Plain holder pairing the consulter result, which the example reads through getPRESCRIPTION and
 * getCODE2D, with the logIn and logOut texts. Nothing is checked, so each field stays null until
 * its setter runs.
 */
package com.raltafen.clm.pem.client;

import ir.se_conspem2d.SECONSPEM2DSECONSPEM2D;

/**
 * Answer of the PEM service, with the SOAP answer (logIn) and request (logOut).
 */
public class PEMResponseConsulter {

    private SECONSPEM2DSECONSPEM2D reponseConsulter;
    private String logIn;
    private String logOut;

    public SECONSPEM2DSECONSPEM2D getReponseConsulter() {
        return reponseConsulter;
    }

    public void setReponseConsulter(SECONSPEM2DSECONSPEM2D reponseConsulter) {
        this.reponseConsulter = reponseConsulter;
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
