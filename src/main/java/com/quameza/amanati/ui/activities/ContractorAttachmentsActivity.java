package com.quameza.amanati.ui.activities;

/**
 * The contractor's and supervisor's name for the attachments screen; nothing sets the two apart,
 * so it is that screen.
 */
public class ContractorAttachmentsActivity extends ObserverAttachmentsActivity {
}
