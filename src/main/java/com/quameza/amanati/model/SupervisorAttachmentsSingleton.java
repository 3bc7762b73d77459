package com.quameza.amanati.model;

import java.util.ArrayList;

/**
 * Holds the attachments picked for closing an incident, shared between the attachments screens
 * that fill the list and MyIncidentsActivity, which uploads it and then empties it.
 */
public class SupervisorAttachmentsSingleton {

    private static SupervisorAttachmentsSingleton instance;

    private ArrayList<IncidentAttachments> incidentAttachments = new ArrayList<>();

    private SupervisorAttachmentsSingleton() {
    }

    public static synchronized SupervisorAttachmentsSingleton getInstance() {
        if (instance == null) {
            instance = new SupervisorAttachmentsSingleton();
        }
        return instance;
    }

    public ArrayList<IncidentAttachments> getIncidentAttachments() {
        return incidentAttachments;
    }
}
