package com.raltafen.clm.pem.client;

import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.cnam.core.CNAMException;
import com.raltafen.clm.cnam.core.CNAMObjectFactory;
import com.raltafen.clm.cnam.core.CPSListenerAndTLSManager;
import com.raltafen.clm.cnam.core.ErrorHelper;
import com.raltafen.clm.cnam.core.impl.SAMLMessageHandler;
import com.raltafen.clm.cnam.core.util.DateUtils;
import com.raltafen.clm.pem.PEMClientException;
import com.raltafen.clm.security.CLMSecurityContext;
import com.raltafen.clm.tools.pem.PEMCompute;
import com.raltafen.clm.tools.pem.model.PEMDataSchema;
import com.raltafen.clm.tools.pem.model.PEMWrapSchema;

import fr.cnamts.webservice.PEMCoordinationIRServiceService;

import ir.se_arlpspem2d.SEARLPSPEM2DSEARLPSPEM2D;
import ir.se_conspem2d.SECONSPEM2DSECONSPEM2D;
import ir.se_pem2d.IPASSEPEM2D;
import ir.se_pem2d.PDSEnveloppeTechniqueSEPEM2D;
import ir.se_pem2d.SEPEM2DSEPEM2D;
import ir.se_rechpem2d.SERECHPEM2DSERECHPEM2D;
import ir.se_reqconspem2d.IPASSEREQCONSPEM2D;
import ir.se_reqconspem2d.PDSEnveloppeTechniqueSEREQCONSPEM2D;
import ir.se_reqconspem2d.PEM2DSEREQCONSPEM2D;
import ir.se_reqconspem2d.SEREQCONSPEM2DSEREQCONSPEM2D;
import ir.se_reqrechconspem2d.ExecutionSEREQRECHPEM2D;
import ir.se_reqrechconspem2d.IPASSEREQRECHPEM2D;
import ir.se_reqrechconspem2d.IdentiteStringSEREQRECHPEM2D;
import ir.se_reqrechconspem2d.ModificationSEREQRECHPEM2D;
import ir.se_reqrechconspem2d.PDSEnveloppeTechniqueSEREQRECHPEM2D;
import ir.se_reqrechconspem2d.PrescriptionSEREQRECHPEM2D;
import ir.se_reqrechconspem2d.SEREQRECHPEM2DSEREQRECHPEM2D;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;
import javax.net.ssl.SSLContext;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.BindingProvider;

import org.apache.commons.lang.StringUtils;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.ws.addressing.MAPAggregator;
import org.apache.cxf.ws.addressing.soap.MAPCodec;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import siram.bam.ctxbam.ContexteBAM;
import siram.bam.ctxbam.Couverture;
import siram.prescription.IdentiteStringSEPEM2D;
import siram.prescription.IdentiteStringSEREQCONSPEM2D;
import siram.prescription.PEM2DSEPEM2D;
import siram.prescription.PrescriptionSEREQCONSPEM2D;

/**
 * Client for the PEM coordination service, with three calls: search (rechercher), create (creer)
 * and consult (consulter). Each public method is synchronized, so calls on one instance run one at
 * a time. This keeps the lazy service creation and the prefix switch on the shared bean converter
 * from interleaving.
 */
public class PEMClient {

    private static final Logger LOGGER = Logger.getLogger(PEMClient.class);
    /**
     * Used by rechercher and consulter, and built lazily on first use.
     */
    private PEMCoordinationIRServiceService pemService;

    //PEM TSN
    private PEMCoordinationIRServiceService pemServiceTSN;
    /**
     * Injected by Spring under "cnam-core.cpsTlsManager". It must be set before any call, since
     * both initialisation and service creation use it.
     */
    @Resource(name = "cnam-core.cpsTlsManager")
    private CPSListenerAndTLSManager cpsListenerAndTLSManager;

    /**
     *
     * La méthode (rechercher) retourne, sur la base des paramètres transmis par
     * l'appelant, les PEM correspondants à partir des données enregistrées dans
     * HOPPSD
     *
     * @param parameters - si la transmission de VITALE est authentifiée :
     * <br/>- contexteLPS.lps.numeroAMELianUtilisateur <br/>-
     * contexteLPS.lps.numeroAMELianEntiteJuridique <br/>-
     * contexteLPS.lps.idam.value <br/>-
     * contexteLPS.lps.servicePrestation.situationE.situationExercice.situationE
     * xerciceCO.dateDebutExercice.value <br/>- cnam.client.ps <br/>-
     * contexteBAM.armoire.value <br/>-
     * contexteBAM.autreSupport.identifiant.value <br/>-
     * contexteBAM.autreSupport.raison <br/>-
     * contexteBAM.supportCartePorteur.dateEditionCarte.value <br/> +si la
     * transmission de VITALE n'est pas authentifiée :
     * <br/>-cnam.client.lps.ami.idam <br/>-
     * cnam.client.lps.ami.beginExerciceDate <br/>- porteur.ipp <br/>-
     * porteur.situationExercice.population <br/>-
     * porteur.situationExercice.situationFacturation.identifiantFacturation.va
     * lue <br/>-
     * porteur.situationExercice.situationFacturation.identifiantFacturation.cl
     * e <br/>-
     * porteur.situationExercice.situationFacturation.rattachementAMALocalite.v
     * alue <br/>- ipp.balsamine.identifiant.value <br/>-
     * ipp.balsamine.identifiant.domaine <br/>-
     * patient.nomUsage.valeur.nomMinuscule <br/>-
     * patient.prenomsCivils.premier.valeur.prenomMinuscule <br/> *+si
     * l'exécution se déroule sans accès à VITALE (birth and death code) :
     * <br/>- offline=true <br/>- cnam.client.lps.ami.idam <br/>-
     * cnam.client.lps.ami.beginExerciceDate <br/>- porteur.ipp <br/> +dans tous
     * les cas :
     *
     * <br/>- pem.client.prefixUrl <br/>- pem.date.prescription.debut <br/>-
     * pem.date.prescription.fin <br/>- identifiant.facturation <br/>- les dates
     * de recherche ne doivent pas être antérieures de plus d'un an à la date du
     * jour <br/>+optionnel :
     * <br/>-pem.date.delivrance.debut <br/>-pem.date.delivrance.fin <br/>-
     * pem.date.modification.debut <br/>-pem.date.modification.fin <br/> Valeurs
     * possibles du paramètre cnam.client.ps: RPPS: CPS numériques uniquement
     * (impossible d'interroger avec la CPF)
     *
     * @return le message SOAP de retour
     *
     */
    public synchronized PEMResponseRechercher rechercher(final Map<String, String> parameters) throws CNAMException {

        LOGGER.info("rechercher parameters : " + parameters);
        Long t1 = System.currentTimeMillis();

        CNAMContextHolder.currentContext().validationECarteVitale(parameters);

        // This runs outside the try, so exceptions from initialisation reach the caller unchanged
        // rather than mapped to PEM_PS_601. creer does the same step inside its try.
        initialisation(parameters);

        // creation du service PEM
        if (pemService == null) {
            // Built once and cached. Later calls reuse the first prefixUrl and SSL context even
            // when their parameters differ. consulter shares this same instance.
            pemService = creationPEMService(parameters);
        }

        try {

            //creation message de parametres
            SEREQRECHPEM2DSEREQRECHPEM2D pemParameters = new SEREQRECHPEM2DSEREQRECHPEM2D();
            pemParameters.setHorodatage(DateUtils.INSTANCE.currentXMLDateTime());

            // rechercher si la date de recherche de prescription n'est pas > à 1 an
            verificationCoherenceRPPS();
            // Every date key is checked, even when its partner is missing and the matching filter
            // below is therefore not sent.
            verificationDateRecherchePEM(parameters.get("pem.date.prescription.debut"), "début de prescription");
            verificationDateRecherchePEM(parameters.get("pem.date.prescription.fin"), "fin de prescription");
            verificationDateRecherchePEM(parameters.get("pem.date.delivrance.debut"), "début de délivrance");
            verificationDateRecherchePEM(parameters.get("pem.date.delivrance.fin"), "fin de délivrance");
            verificationDateRecherchePEM(parameters.get("pem.date.modification.debut"), "début de modification");
            verificationDateRecherchePEM(parameters.get("pem.date.modification.fin"), "fin de modification");

            // Elements de filtre de prescription
            if (parameters.get("pem.date.prescription.debut") != null && parameters.get("pem.date.prescription.fin") != null) {
                PrescriptionSEREQRECHPEM2D prescription = new PrescriptionSEREQRECHPEM2D();

                XMLGregorianCalendar datePrescriptionDebut = DateUtils.INSTANCE.parseToXMLDate(parameters.get("pem.date.prescription.debut"));
                prescription.setDatePrescriptionDebut(datePrescriptionDebut);
                XMLGregorianCalendar datePrescriptionFin = DateUtils.INSTANCE.parseToXMLDate(parameters.get("pem.date.prescription.fin"));
                prescription.setDatePrescriptionFin(datePrescriptionFin);

                pemParameters.setPRESCRIPTION(prescription);
            }

            // Elements de filtre de délivrance
            if (parameters.get("pem.date.delivrance.debut") != null && parameters.get("pem.date.delivrance.fin") != null) {
                ExecutionSEREQRECHPEM2D delivrance = new ExecutionSEREQRECHPEM2D();

                XMLGregorianCalendar dateDelivranceDebut = DateUtils.INSTANCE.parseToXMLDate(parameters.get("pem.date.delivrance.debut"));
                delivrance.setDateDebut(dateDelivranceDebut);
                XMLGregorianCalendar dateDelivranceFin = DateUtils.INSTANCE.parseToXMLDate(parameters.get("pem.date.delivrance.fin"));
                delivrance.setDateFin(dateDelivranceFin);

                pemParameters.setDELIVRANCE(delivrance);
            }

            // Elements de filtre de modification
            if (parameters.get("pem.date.modification.debut") != null && parameters.get("pem.date.modification.fin") != null) {
                ModificationSEREQRECHPEM2D modification = new ModificationSEREQRECHPEM2D();

                XMLGregorianCalendar dateModificationDebut = DateUtils.INSTANCE.parseToXMLDate(parameters.get("pem.date.modification.debut"));
                modification.setDateDebut(dateModificationDebut);
                XMLGregorianCalendar dateModificationFin = DateUtils.INSTANCE.parseToXMLDate(parameters.get("pem.date.modification.fin"));
                modification.setDateFin(dateModificationFin);

                pemParameters.setMODIFICATION(modification);
            }

            IPASSEREQRECHPEM2D emetteur = new IPASSEREQRECHPEM2D();

            IdentiteStringSEREQRECHPEM2D identRPPS = new IdentiteStringSEREQRECHPEM2D();
            identRPPS.setR("RPPS");
            // The RPPS sent is the card holder's national identifier without its first character.
            // A missing or empty identifier fails here and ends in the catch below.
            identRPPS.setValue(((String) CNAMContextHolder.currentContext().getParameters().get("porteur.caracteristiquesNationales.identifiantNational.value")).substring(1));

            IdentiteStringSEREQRECHPEM2D identAM = new IdentiteStringSEREQRECHPEM2D();
            identAM.setR("AM");
            // The full billing identifier is sent as the AM identity, not the 8 plus 1 split
            // stored in the context.
            identAM.setValue(parameters.get("identifiant.facturation"));

            // On ajoute le RPPS et l'AM de la localite de facturation au profil du PS
            emetteur.getIdentifiant().add(identRPPS);
            emetteur.getIdentifiant().add(identAM);

            // On renseigne le numero d'autorisation LPS transmis dans les paramètres.
            PDSEnveloppeTechniqueSEREQRECHPEM2D enveloppeTechnique = new PDSEnveloppeTechniqueSEREQRECHPEM2D();
            enveloppeTechnique.setNumeroAutorisationLPS(parameters.get("contexteLPS.lps.idam.value"));
            emetteur.setPDSENVELOPPETECHNIQUE(enveloppeTechnique);

            pemParameters.setEMETTEUR(emetteur);

            //appel du service
            SERECHPEM2DSERECHPEM2D rechercher = pemService.rechercher(pemParameters, null, CNAMObjectFactory.INSTANCE.createContextLPS(), null, createContexteBAM(parameters));

            // A null or empty prescription list becomes PEM_PS_603. It is thrown inside the try,
            // so it also passes through the catch below. The empty args pick the code constructor,
            // not the one that takes a label.
            if (rechercher.getPRESCRIPTION() == null || rechercher.getPRESCRIPTION().isEmpty()) {
                throw new PEMClientException("PEM_PS_603", new String[0]);
            }

            PEMResponseRechercher response = new PEMResponseRechercher();
            response.setReponseRechercher(rechercher);
            response.setLogIn(CNAMContextHolder.currentContext().getLogIn());
            response.setLogOut(CNAMContextHolder.currentContext().getLogOut());
            return response;

        } catch (Exception e) {
            // Every failure, including the PEMClientExceptions thrown above, goes through
            // ErrorHelper with PEM_PS_601 as the default code. The cast relies on it returning a
            // PEMClientException.
            throw (PEMClientException) ErrorHelper.handleException(e, "PEM_PS_601", PEMClientException.class);

        } finally {

            LOGGER.debug("pem took " + (System.currentTimeMillis() - t1));
        }

    }

    /**
     *
     * La méthode (creer) doit être appelée pour tout acte de création (impression),
     * prescription (choix d'une ou plusieurs ordonnances de ville ou d'un ou plusieurs renouvellements associés à une
     * prescription déjà enregistrée), modification (ajout de vignettes AMG (Régime Général) à une ordonnance déjà
     * enregistrée), délivrance, annulation ou suppression de données PEM à partir d’opérations réalisées dans les LPS.
     *
     * @param parameters - si la transmission de VITALE est authentifiée : <br/>-
     * contexteLPS.lps.numeroAMELianUtilisateur <br/>-
     * contexteLPS.lps.numeroAMELianEntiteJuridique <br/>-
     * contexteLPS.lps.idam.value <br/>-
     * contexteLPS.lps.servicePrestation.situationE.situationExercice.situationECxerciceCO.dateDebutExercice.value <br/> -
     * cnam.client.ps <br/>- contexteBAM.armoire.value <br/>-
     * contexteBAM.autreSupport.identifiant.value <br/>-
     * contexteBAM.autreSupport.raison <br/>-
     * contexteBAM.supportCartePorteur.dateEditionCarte.value <br/> +si la
     * transmission de VITALE n'est pas authentifiée : <br/>-cnam.client.ps <br/>-
     * porteur.ipp <br/>- porteur.situationExercice.population <br/>-
     * porteur.situationExercice.situationFacturation.identifiantFacturation.value <br/>- porteur.situationExercice.situationFacturation.identifiantFacturation.cle <br/>- porteur.situationExercice.situationFacturation.rattachementAMALocalite.value <br/>- ipp.balsamine.identifiant.value <br/>- ipp.balsamine.identifiant.domaine <br/>- patient.nomUsage.valeur.nomMinuscule <br/>- patient.prenomsCivils.premier.valeur.prenomMinuscule
     * <br/>+optionnel si l'exécution se déroule sans accès à VITALE (birth and death code)<br/>- offline=true <br/> +dans tous les cas :<br/>- contexteLPS.lps.servicePrestation.situation.situationAMC.identifiantFacturation.value<br/>- identifiant.facturation <br/>- pem.client.prefixUrl
     * @param sPEMDataSchema
     * Charge utile décrivant les données relatives au certificat ou à l'ordonnance de ville soumis à création, prescription, modification, délivrance ou annulation.
     * @return le message SOAP de retour
     *
     */
    public synchronized PEMResponseCreer creer(final Map<String, String> parameters, final String sPEMDataSchema) throws CNAMException {

        LOGGER.info("creer parameters : " + parameters);
        Long t1 = System.currentTimeMillis();

        CNAMContextHolder.currentContext().validationECarteVitale(parameters);

        try {

            initialisation(parameters);

            if (pemServiceTSN == null) {
                // creer keeps its own service instance, separate from the one shared by rechercher
                // and consulter. It is built the same way, from the parameters of its first call.
                pemServiceTSN = creationPEMService(parameters);
            }

            verificationCoherenceRPPS();

            //creation message de parametres
            SEPEM2DSEPEM2D pemParameters = new SEPEM2DSEPEM2D();
            //Horodatage
            pemParameters.setHorodatage(DateUtils.INSTANCE.currentXMLDateTime());

            PEMCompute pemCompute = new PEMCompute();
            PEMDataSchema pemDataSchema = pemCompute.deSerializePEMData(sPEMDataSchema);

            // Checked after deserialisation and before any encoding, so an incomplete payload
            // never reaches the service.
            verificationDonneesPEM(pemDataSchema);

            // Compression et encodage de la charge en base 64
            PEMWrapSchema pemWrapSchema = new PEMWrapSchema();
            // The patient data is compressed and base64-encoded into the wrapper's D field. The
            // wrapper is then serialised and sent as UTF-8 bytes in the 2D code.
            pemWrapSchema.setD(pemCompute.compressAndEncodeB64(pemDataSchema));

            // Creation du code 2D avec la charge encodee en base 64
            PEM2DSEPEM2D code2D = new PEM2DSEPEM2D();
            code2D.setContenuCode2D(pemCompute.serialize(pemWrapSchema).getBytes(Charset.forName("UTF-8")));
            pemParameters.setCODE2D(code2D);

            // Emetteur
            IPASSEPEM2D emetteur = new IPASSEPEM2D();

            IdentiteStringSEPEM2D identRPPS = new IdentiteStringSEPEM2D();
            identRPPS.setR("RPPS");
            identRPPS.setValue(((String) CNAMContextHolder.currentContext().getParameters().get("porteur.caracteristiquesNationales.identifiantNational.value")).substring(1));
            IdentiteStringSEPEM2D identAM = new IdentiteStringSEPEM2D();
            identAM.setR("AM");
            identAM.setValue(parameters.get("identifiant.facturation"));

            // On ajoute le RPPS et l'AM de la localite de facturation au profil du PS
            emetteur.getIdentifiant().add(identRPPS);
            emetteur.getIdentifiant().add(identAM);

            PDSEnveloppeTechniqueSEPEM2D enveloppeTechnique = new PDSEnveloppeTechniqueSEPEM2D();
            enveloppeTechnique.setNumeroAutorisationLPS(parameters.get("contexteLPS.lps.idam.value"));
            emetteur.setPDSEnveloppeTechnique(enveloppeTechnique);

            pemParameters.setEMETTEUR(emetteur);

            //appel du service
            SEARLPSPEM2DSEARLPSPEM2D creer = pemServiceTSN.creer(pemParameters, null, CNAMObjectFactory.INSTANCE.createContextLPS(), null, createContexteBAM(parameters));

            PEMResponseCreer response = new PEMResponseCreer();
            response.setReponseCreer(creer);
            response.setLogIn(CNAMContextHolder.currentContext().getLogIn());
            response.setLogOut(CNAMContextHolder.currentContext().getLogOut());

            return response;

        } catch (Exception e) {
            throw (PEMClientException) ErrorHelper.handleException(e, "PEM_PS_601", PEMClientException.class);

        } finally {
            LOGGER.debug("pem took " + (System.currentTimeMillis() - t1));
        }

    }

    /**
     *
     * La méthode (consulter) retourne la prescription correspondant au numéro de prescription transmis
     * (pem.prescription.numero), avec les données 2D associées.
     *
     * @param parameters - si la transmission de VITALE est authentifiée : <br/>-
     * contexteLPS.lps.numeroAMELianUtilisateur <br/>-
     * contexteLPS.lps.numeroAMELianEntiteJuridique <br/>-
     * contexteLPS.lps.idam.value <br/>-
     * contexteLPS.lps.servicePrestation.situationE.situationExercice.situationECxerciceCO.dateDebutExercice.value <br/> -
     * cnam.client.ps <br/>- identifiant.facturation <br/>- contexteBAM.armoire.value <br/>-
     * contexteBAM.autreSupport.identifiant.value <br/>-
     * contexteBAM.autreSupport.raison <br/>-
     * contexteBAM.supportCartePorteur.dateEditionCarte.value <br/>
     * +si la transmission de VITALE n'est pas authentifiée : <br/>-cnam.client.ps <br/>-
     * porteur.ipp <br/>- porteur.situationExercice.population <br/>-
     * porteur.situationExercice.situationFacturation.identifiantFacturation.value <br/>-
     * porteur.situationExercice.situationFacturation.identifiantFacturation.cle <br/>-
     * porteur.situationExercice.situationFacturation.rattachementAMALocalite.value <br/>-
     * ipp.balsamine.identifiant.value <br/>- ipp.balsamine.identifiant.domaine <br/>-
     * patient.nomUsage.valeur.nomMinuscule <br/>- patient.prenomsCivils.premier.valeur.prenomMinuscule <br/>+dans tous les cas : <br/>- pem.client.prefixUrl <br/>- pem.prescription.numero
     * Valeurs possibles du paramètre cnam.client.ps: RPPS: CPS numériques uniquement (impossible d'interroger avec la CPF)
     * @return le message SOAP de retour
     *
     */
    public synchronized PEMResponseConsulter consulter(final Map<String, String> parameters) throws CNAMException {

        LOGGER.info("consulter parameters : " + parameters);
        Long t1 = System.currentTimeMillis();

        CNAMContextHolder.currentContext().validationECarteVitale(parameters);

        initialisation(parameters);

        // creation du service PEM
        if (pemService == null) {
            pemService = creationPEMService(parameters);
        }

        try {

            //creation message de parametres
            SEREQCONSPEM2DSEREQCONSPEM2D pemParameters = new SEREQCONSPEM2DSEREQCONSPEM2D();
            //Horodatage
            pemParameters.setHorodatage(DateUtils.INSTANCE.currentXMLDateTime());
            // Demande de recuperation des donnees 2D dans la reponse
            PEM2DSEREQCONSPEM2D code2D = new PEM2DSEREQCONSPEM2D();
            // Asks the service to return the 2D data along with the prescription.
            code2D.setDemandeCode2D(true);
            pemParameters.setCODE2D(code2D);

            verificationCoherenceRPPS();

            // Elements de filtre de prescription
            if (parameters.get("pem.prescription.numero") != null) {
                PrescriptionSEREQCONSPEM2D prescription = new PrescriptionSEREQCONSPEM2D();
                prescription.setNumero(parameters.get("pem.prescription.numero"));

                pemParameters.setPRESCRIPTION(prescription);
            } else {
                throw new PEMClientException("PEM_PS_602", "Le numéro de prescription est obligatoire");
            }

            IPASSEREQCONSPEM2D emetteur = new IPASSEREQCONSPEM2D();

            IdentiteStringSEREQCONSPEM2D identRPPS = new IdentiteStringSEREQCONSPEM2D();
            identRPPS.setR("RPPS");
            identRPPS.setValue(((String) CNAMContextHolder.currentContext().getParameters().get("porteur.caracteristiquesNationales.identifiantNational.value")).substring(1));
            IdentiteStringSEREQCONSPEM2D identAM = new IdentiteStringSEREQCONSPEM2D();
            identAM.setR("AM");
            identAM.setValue(parameters.get("identifiant.facturation"));

            // On ajoute le RPPS et l'AM de la localite de facturation au profil du PS
            emetteur.getIdentifiant().add(identRPPS);
            emetteur.getIdentifiant().add(identAM);

            // On renseigne le numero d'autorisation LPS transmis dans les paramètres.
            PDSEnveloppeTechniqueSEREQCONSPEM2D enveloppeTechnique = new PDSEnveloppeTechniqueSEREQCONSPEM2D();
            enveloppeTechnique.setNumeroAutorisationLPS(parameters.get("contexteLPS.lps.idam.value"));
            emetteur.setPDSEnveloppeTechnique(enveloppeTechnique);

            pemParameters.setEMETTEUR(emetteur);

            //appel du service
            SECONSPEM2DSECONSPEM2D consulter = pemService.consulter(pemParameters, null, CNAMObjectFactory.INSTANCE.createContextLPS(), null, createContexteBAM(parameters));

            // Here only a null prescription counts as not found.
            if (consulter.getPRESCRIPTION() == null) {
                throw new PEMClientException("PEM_PS_603", new String[0]);
            }

            PEMResponseConsulter response = new PEMResponseConsulter();
            response.setReponseConsulter(consulter);
            response.setLogIn(CNAMContextHolder.currentContext().getLogIn());
            response.setLogOut(CNAMContextHolder.currentContext().getLogOut());
            return response;

        } catch (Exception e) {
            throw (PEMClientException) ErrorHelper.handleException(e, "PEM_PS_601", PEMClientException.class);

        } finally {
            LOGGER.debug("pem took " + (System.currentTimeMillis() - t1));
        }

    }

    private ContexteBAM createContexteBAM(final Map<String, String> parameters) {
        ContexteBAM contexteBAM = new ContexteBAM();

        //on injecte toutes les metadatas commencant par contexteBAM. du parametres 
        CNAMObjectFactory.INSTANCE.getBeanConverter().setPrefix("contexteBAM.");
        // Copies every parameter whose key starts with "contexteBAM." into the context. The prefix
        // is set on the shared converter just before this and reset to "" just after, so later
        // conversions see no prefix.
        CNAMObjectFactory.INSTANCE.getBeanConverter().putMetadata(contexteBAM, parameters);
        CNAMObjectFactory.INSTANCE.getBeanConverter().setPrefix("");

        // Set after the metadata copy, so these values replace any id, version, emetteur or time
        // given through contexteBAM. parameters. Each call gets a fresh random id.
        contexteBAM.setId(UUID.randomUUID().toString());
        contexteBAM.setVersion("01_02");
        contexteBAM.setEmetteur(CLMSecurityContext.get().getKeyStoreInfo().getNameId());
        contexteBAM.setTemps(DateUtils.INSTANCE.currentXMLDateUTC());

        // Coverage is always sent as a new, empty Couverture.
        contexteBAM.setCouverture(new Couverture());

        return contexteBAM;
    }

    private void initialisation(final Map<String, String> parameters) throws CNAMException {
        try {

            if (parameters.containsKey("identifiant.facturation")) {
                String identifiantFacturation = parameters.get("identifiant.facturation");
                // Splits the billing identifier into its first 8 characters and its last one, e.g.
                // "123456789" gives value "12345678" and cle "9". This writes into the caller's
                // map, so that map must be mutable. It runs before the context is cleared and
                // refilled, so the derived keys reach the context too. A value shorter than 9
                // characters makes the two parts overlap.
                parameters.put("porteur.situationExercice.situationFacturation.identifiantFacturation.value", StringUtils.left(identifiantFacturation, 8));
                parameters.put("porteur.situationExercice.situationFacturation.identifiantFacturation.cle", StringUtils.right(identifiantFacturation, 1));
            }
            // Drops whatever an earlier call left in the current context before this call's
            // parameters are copied in.
            CNAMContextHolder.currentContext().clear();
            CNAMContextHolder.currentContext().getParameters().putAll(parameters);

            //init le token et les TLS si pas déjà fait
            cpsListenerAndTLSManager.init(parameters);

        } catch (CNAMException e) {
            throw e;
        }

        //check si les éléments sont en place
        cpsListenerAndTLSManager.check();
        // The PS check runs only when the caller names a PS in cnam.client.ps.
        if (StringUtils.isNotEmpty((String) CNAMContextHolder.currentContext().getParameters().get("cnam.client.ps"))) {
            cpsListenerAndTLSManager.checkPS();
        }

        //init les paramètres facturation
        CNAMContextHolder.currentContext().setReadFacturation(true);
        // The billing read flag set just above is already in place when the PS parameters are
        // initialised.
        cpsListenerAndTLSManager.initPSParams();
    }

    /**
     * Builds a SOAP 1.2 JAX-WS proxy for the endpoint in pem.client.prefixUrl. It adds
     * WS-Addressing headers, the SAML handler, fixed namespace prefixes and the CPS TLS context.
     * It throws PEM_CLIENT_000 when the URL is missing, by which time the SSL context has already
     * been created.
     */
    private PEMCoordinationIRServiceService creationPEMService(final Map<String, String> parameters) throws PEMClientException {

        //setup le TLS
        SSLContext sslContext = cpsListenerAndTLSManager.createSSLContext();

        if (parameters.get("pem.client.prefixUrl") == null) {
            throw new PEMClientException("PEM_CLIENT_000", new String[0]);
        }
        //on se cree le factory
        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        // SOAP 1.2 binding.
        factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
        factory.setServiceClass(PEMCoordinationIRServiceService.class);
        factory.setAddress(parameters.get("pem.client.prefixUrl"));

        PEMCoordinationIRServiceService pemService = (PEMCoordinationIRServiceService) factory.create();

        // configuration du service
        BindingProvider provider = (BindingProvider) pemService;

        // Force WS-Addressing XML elements
        provider.getRequestContext().put("org.apache.cxf.ws.addressing.using", Boolean.TRUE);

        // disabling the schema validation
        provider.getRequestContext().put("schema-validation-enabled", Boolean.FALSE);

        // ajout intercepteur qui gère l'injection du token SAML
        SAMLMessageHandler handler = new SAMLMessageHandler();
        // Replaces the whole handler chain with the SAML handler alone.
        provider.getBinding().setHandlerChain(Collections.singletonList(handler));

        Client cxfClient = ClientProxy.getClient(pemService);
        // MAPAggregator and MAPCodec together build and write the WS-Addressing headers switched
        // on above.
        cxfClient.getOutInterceptors().add(new MAPAggregator());
        cxfClient.getOutInterceptors().add(new MAPCodec());

        // Forces the document/literal bare style for every operation of this service.
        cxfClient.getEndpoint().getEndpointInfo().getService().setProperty("soap.force.doclit.bare", true);

        // on ajoute nos namespace de prefixe
        HashMap<String, String> hmap = new HashMap<>();
        hmap.put("ctxlps", "urn:siram:lps:ctxlps");
        hmap.put("ctxbam", "urn:siram:bam:ctxbam");
        hmap.put("cer", "http://www.cnamts.fr/CertificatMedical");
        // Declares these prefixes on the SOAP envelope so the LPS, BAM and certificate elements
        // use them.
        provider.getRequestContext().put("soap.env.ns.map", hmap);

        //on set le TLS
        cpsListenerAndTLSManager.setTLS(provider, sslContext);

        return pemService;

    }

    /**
     * Le RPPS passe dans le paramètre cnam.client.ps fourni par l'appelant doit
     * correspondre au RPPS du porteur
     */
    private void verificationCoherenceRPPS() throws PEMClientException {
        // Only applies when cnam.client.ps is set. It is compared with the RPPS of the national
        // identifier, i.e. without its first character, as the RPPS identity is built. The national
        // identifier must be in the context, otherwise the cast value is null and the call throws.
        if (StringUtils.isNotEmpty((String) CNAMContextHolder.currentContext().getParameters().get("cnam.client.ps"))
                && !((String) CNAMContextHolder.currentContext().getParameters().get("porteur.caracteristiquesNationales.identifiantNational.value")).substring(1).equals(CNAMContextHolder.currentContext().getParameters().get("cnam.client.ps"))) {

            PEMClientException pemException = new PEMClientException("PEM_PS_999", "Le RPPS transmis ne correspond pas à celui de la carte CPS.");
            pemException.setLogIn(CNAMContextHolder.currentContext().getLogIn());
            pemException.setLogOut(CNAMContextHolder.currentContext().getLogOut());

            throw pemException;
        }
    }

    /**
     * On verifie que les données obligatoires sont renseignées
     *
     */
    private void verificationDonneesPEM(PEMDataSchema pemDataSchema) throws PEMClientException {

        // All missing fields are gathered before failing, so one error lists them all. For
        // example, missing name and sex give "nom du patient, sexe du patient". getP() must not
        // return null.
        String champsObligatoire = "";

        if (StringUtils.isEmpty(pemDataSchema.getP().getN())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "nom du patient";
        }

        if (StringUtils.isEmpty(pemDataSchema.getP().getP())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "prénom du patient";
        }

        if (StringUtils.isEmpty(pemDataSchema.getP().getD())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "date de naissance du patient";
        }

        if (StringUtils.isEmpty(pemDataSchema.getP().getPn())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "pays de naissance du patient";
        }

        if (StringUtils.isEmpty(pemDataSchema.getP().getCpn())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "code postal de naissance du patient";
        }

        if (StringUtils.isEmpty(pemDataSchema.getP().getSx())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "sexe du patient";
        }

        if (StringUtils.isEmpty(pemDataSchema.getP().getIppl())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "l'IPPL du patient";
        }

        if (StringUtils.isEmpty(pemDataSchema.getP().getDc())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "l'identifiant de domaine d'identité du patient";
        }

        if (StringUtils.isEmpty(pemDataSchema.getP().getDn())) {
            if (StringUtils.isNotEmpty(champsObligatoire)) {
                champsObligatoire = champsObligatoire + ", ";
            }
            champsObligatoire = champsObligatoire + "le nom de domaine d'identité du patient";
        }

        if (StringUtils.isNotEmpty(champsObligatoire)) {
            PEMClientException pemException = new PEMClientException("PEM_PS_999", "Des données obligatoires ne sont pas renseignées : " + champsObligatoire);
            pemException.setLogIn(CNAMContextHolder.currentContext().getLogIn());
            pemException.setLogOut(CNAMContextHolder.currentContext().getLogOut());

            throw pemException;
        }

    }

    /**
     * On verifie que la date de recherche n'est pas antérieure de plus d'un an
     * à la date du jour
     *
     */
    private void verificationDateRecherchePEM(String date, String nomDate) throws PEMClientException {

        // Joda's DateTime treats a null argument as the current instant, so an absent optional
        // date always passes this check. A string that is not in ISO form throws
        // IllegalArgumentException, which the callers' catch turns into PEM_PS_601.
        DateTime dateTimePrescriptionDebut = new DateTime(date);

        // Verification si date de recherche (prescription, délivrance ou modification) > 1 an
        // si vrai, exception
        if (dateTimePrescriptionDebut.isBefore(new DateTime().minusYears(1))) {
            PEMClientException pemException = new PEMClientException("PEM_PS_602", "La date de " + nomDate + " ne doit pas être antérieure de plus d'un an par rapport à la date du jour.");
            pemException.setLogIn(CNAMContextHolder.currentContext().getLogIn());
            pemException.setLogOut(CNAMContextHolder.currentContext().getLogOut());

            throw pemException;
        }

    }

    /**
     * le factory de notre client Spring
     */
    public static class Factory {

        /**
         * Holds the single client, set on the first getInstance call.
         */
        private static PEMClient PEM_CLIENT = null;

        public static synchronized PEMClient getInstance() {
            if (PEM_CLIENT == null) {

                // Set before the Spring context is created, so it is already in place when that
                // context loads CXF.
                System.setProperty("org.apache.cxf.JDKBugHacks.all", "true");

                ClassPathXmlApplicationContext springContext = new ClassPathXmlApplicationContext("spring-pem-client.xml") {
                    protected void initBeanDefinitionReader(XmlBeanDefinitionReader beanDefinitionReader) {

                        // XML validation of the bean file is switched off. Namespace awareness
                        // stays on, so namespaced elements are still resolved.
                        beanDefinitionReader.setValidationMode(XmlBeanDefinitionReader.VALIDATION_NONE);
                        beanDefinitionReader.setNamespaceAware(true);

                    }
                };

                // The client is the bean "pem-client.client". The Spring context itself is not
                // kept; only the client is cached for later calls.
                PEM_CLIENT = (PEMClient) springContext.getBean("pem-client.client");
            }
            return PEM_CLIENT;
        }
    }

}
