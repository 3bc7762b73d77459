package com.quameza.amanati.interfaces;

public interface UploadAttachment {
    /**
     * Called with an incident number to attach uploads to.
     */
    void uploadIncidentAttachment(String inciNo);
}
