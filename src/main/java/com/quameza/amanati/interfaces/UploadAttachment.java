package com.quameza.amanati.interfaces;

public interface UploadAttachment {
    /**
     * Called with an incident number to attach uploads to.
     */
    void uploadIncidentAttachment(String inciNo);

    /**
     * As above, with the string resource shown once the upload succeeds.
     */
    void uploadIncidentAttachment(String inciNo, int successMessage);
}
