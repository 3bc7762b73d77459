/*
 * Holds the app's shared constants: the service base address and the endpoint URLs built from it,
 * preference and intent keys, single-letter codes for channels, incident statuses and permissions,
 * and keys named after the service's record fields. Besides constants it keeps one piece of
 * mutable shared state, a static incident list that any class can replace through the setter and
 * read through the getter. Most members are compile-time constants, so Java copies their values
 * into the classes that use them, and a change here needs those classes recompiled.
 */
package com.quameza.amanati.utils;

import com.quameza.amanati.model.MobileIncidents;

import java.util.List;

public class Constants {

    /**
     * Shared static incident list, null until set_mobileIncidentsList is called; the setter stores
     * the caller's reference as is, so later changes the caller makes to that list are seen by
     * every reader.
     */
    private static List<MobileIncidents> _mobileIncidentsList;

    /**
     * Base address ending in a slash; every URL_ constant below appends a method name directly to
     * it, so dropping the trailing slash would run the base path and the method name together.
     */
    public static final String DOMAIN_URL = "https://service.example/Mobile/20151102/service/MobileIncidentService/";


    public static final String IS_ACTIVATED = "isActivated";
    public static final String APPLICATION_NAME = "Amanati";


    public static final String REMEMBER_PASSWORD = "rememberPassword";


    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    public static final String IS_FIRST_VISIT = "isFirstVisit";
    public static final String HELP_REQUEST_FROM_ACTIVITY = "help_request_form_activity";
    public static final String VOICE_REQUEST_FROM_ACTIVITY = "voice_request_from_activity";
    public static final String VOICE_FILE_NAME = "voice_File_Name";

    public static final int VISIBLE_THRESHOLD = 10;


    /**
     * Single-character channel codes; with the two social codes below, all nine letters are
     * distinct, so a switch over them has no clashing cases. They are char, not String, so they
     * compare with == rather than equals.
     */
    public static final char IVR_TYPE = 'I';
    public static final char AGENT_TYPE = 'N';
    public static final char SMS_TYPE = 'S';
    public static final char EMAIL_TYPE = 'E';
    public static final char FAX_TYPE = 'X';
    public static final char MOBILE_TYPE = 'M';
    public static final char PORTAL_TYPE = 'P';


    //social types
    public static final char TWITTER_TYPE = 'T';
    public static final char FACEBOOK_TYPE = 'F';

    //social application packages
    public static final String FACEBOOK_TAG = "com.facebook.katana";
    /**
     * Like the other _TAG values, this is an Android application package name in reverse-domain
     * form, not a display label.
     */
    public static final String WHATSAPP_TAG = "com.whatsapp";
    public static final String TWITTER_TAG = "com.twitter.android";
    public static final String QRSCANNER_TAG = "com.google.zxing.client.android";


    // permissions
    public static final String OBSERVER_PERMISSION_NAME = "OB";
    /**
     * Two-letter permission codes; the five codes in this group are all distinct, and they are
     * Strings, so comparisons need equals.
     */
    public static final String CONTRACTOR_PERMISSION_NAME = "CO";
    public static final String SUPERVISOR_PERMISSION_NAME = "SU";
    public static final String TASK_PERMISSION_NAME = "TK";
    public static final String WASTE_PERMISSION_NAME = "RW";


    public static final String SPF_NAME = "vidslogin";
    public static final String SPF_INCIDENT_PAGE = "vidsDirectIncident";

    /**
     * Same text as INCIDENT_INCIDENT_STATUS further down, so either constant reads the same key;
     * editing one does not update the other.
     */
    public static final String INCIDENT_STATUS = "IncidentStatus";

    /**
     * Single-letter status filter codes, separate from the readable status labels below such as
     * "New" and "Closed"; a value from one set never matches a value from the other.
     */
    public static final String ALL_INCIDENT = "F";
    public static final String OPENED_INCIDENT = "A";
    public static final String READY_TO_CLOSED_INCIDENT = "B";
    public static final String APPROVED_INCIDENT = "P";
    public static final String CLOSED_INCIDENT = "C";


    // incident status identification.
    public static final String NEW = "New";
    public static final String APPROVED = "Approved";
    public static final String CLOSED = "Closed";
    public static final String READY_TO_CLOSE = "ReadyToClose";


    // Languages
    public static final String ENGLISH = "en";
    public static final String ARABIC = "ar";
    public static final String URDU = "ur";


    // attachments types
    public static final String ATTACHMENT_TYPE_IMAGE = "Image";
    public static final String ATTACHMENT_TYPE_AUDIO = "Audio";
    public static final String ATTACHMENT_TYPE_VIDEO = "Video";
    public static final int ATTACHMENT_MAX_SIZE = 5;


    /**
     * TAG_LOCATION_NAME, TAG_LOCATION_ID and TAG_CLASSIFICATION_ID share their text with the
     * matching INCIDENT_ keys and nested-class keys, so they are interchangeable in lookups.
     */
    public static final String TAG_LOCATION_NAME = "LocationName";
    public static final String TAG_LOCATION_ID = "LocationID";
    public static final String TAG_CLASSIFICATION_ID = "ClassificationID";
    public static final String TAG_CLASSIFICATION_DESC = "ClassificationDesc";
    public static final String TAG_MOBILE = "Mobile";
    public static final String TAG_NAME = "Name";

    public static final String TAG_IS_TEMPORARYPASSWORD = "isTemporaryPassword";

    /*GPS location*/
    public static final String LAT = "lat";
    public static final String LON = "lon";

    /*Web Methods Names*/
    public static final String URL_SIGNIN = DOMAIN_URL + "AuthenticateMobileUser_v1?";

    /**
     * Endpoints without a trailing question mark are used as they stand. Those ending in '?'
     * (sign-in, child lookups, insert, password and sign-up) are shaped so that a query string can
     * be appended straight after it.
     */
    public static final String URL_GET_ALL_CLASSIFICATIONS = DOMAIN_URL + "GetAllClassification";
    public static final String URL_GET_ALL_LOCATIONS = DOMAIN_URL + "GetAllLocation";
    public static final String URL_GET_ALL_CHILD_CLASSFICATION = DOMAIN_URL + "GetAllChildClassificationById?";
    public static final String URL_GET_ALL_CHILD_LOCATION = DOMAIN_URL + "GetAllLLocationByParent?";


    public static final String URL_INSERT_INCIDENTS = DOMAIN_URL + "InsertIncident?";
    public static final String URL_FORGETPASSWORD = DOMAIN_URL + "CreateRandomPassword?";
    public static final String URL_CHANGE_PASSWORD = DOMAIN_URL + "UpdateMobileUserPermenantPassword?";
    public static final String URL_SIGNUP = DOMAIN_URL + "RegisterMobileUser?";


    // ------------------------------------------ INCIDENTS WEB SEVICE NAMES ---------------------------------------------------
    public static final String INCIDENT_ROW_NO = "RowNo";
    /**
     * Several keys here repeat text used elsewhere: INCIDENT_LOCATION_NAME equals
     * TAG_LOCATION_NAME, and INCIDENT_CLASSIFICATION_ID equals
     * GetClassificationsProperties.CLASSIFICATION_ID.
     */
    public static final String INCIDENT_TICKET_NUMBER = "TicketNumber";
    public static final String INCIDENT_TICKET_DATETIME = "TicketDateTime";
    public static final String INCIDENT_LONGITUDE = "Longitude";
    public static final String INCIDENT_LATITUDE = "Latitude";
    public static final String INCIDENT_CRITICALITY = "Criticality";
    public static final String INCIDENT_CRITICALITY_ID = "CriticalityID";
    public static final String INCIDENT_CRITICALITY_DESCRIPTION = "CriticalityDesc";
    public static final String INCIDENT_LOCATION = "Location";
    public static final String INCIDENT_LOCATION_NAME = "LocationName";
    public static final String INCIDENT_LOCATION_ID = "LocationID";
    public static final String INCIDENT_LOCATION_AREA = "LocationArea";
    public static final String INCIDENT_LOCATION_HAY = "LocationHay";
    public static final String INCIDENT_LOCATION_JUNCTION = "LocationJunction";
    public static final String INCIDENT_LOCATION_PARENT_ID = "ParentLocationID";
    public static final String INCIDENT_LOCATION_SERVICE_NAME = "LocationServiceName";
    public static final String INCIDENT_LOCATION_SERVICE_TYPE = "LocationServiceType";
    public static final String INCIDENT_LOCATION_STREET = "LocationStreet";
    public static final String INCIDENT_CLASSIFICATION = "Classification";
    public static final String INCIDENT_CLASSIFICATION_ID = "ClassificationID";
    public static final String INCIDENT_PARENT_CLASSIFICATION_ID = "ParentClassificationID";
    public static final String INCIDENT_ATTACHMENT_COUNT = "AttachmentCount";
    public static final String INCIDENT_CALLER_NAME = "CallerName";
    public static final String INCIDENT_CALLER_ID = "CallerID";
    public static final String INCIDENT_COMMENT_ON_CALLER = "CommentOnCaller";
    public static final String INCIDENT_NATIONALITY = "Nationality";
    public static final String INCIDENT_NATIONALITY_ID = "NationalityID";
    public static final String INCIDENT_COMMENTS = "Comments";
    public static final String INCIDENT_FEEDBACK_EVALUATION = "FeedBackEvaluation";
    public static final String INCIDENT_FEEDBACK_OPERATION = "FeedBackOperation";
    public static final String INCIDENT_FEEDBACK = "FeedBack";
    public static final String INCIDENT_CALL_TYPE = "CallType";
    public static final String INCIDENT_INCIDENT_STATUS = "IncidentStatus";
    public static final String INCIDENT_CREDIBILITY = "Credibility";
    public static final String INCIDENT_CREDIBILITY_ID = "CredibilityID";
    public static final String INCIDENT_INCIDENT_STATUS_LABEL = "IncidentStatusLabel";
    public static final String INCIDENT_CLOSED_DATE = "ClosedDate";
    public static final String INCIDENT_APPROVED_DATETIME = "ApprovedDateTime";
    public static final String INCIDENT_COATTACHMENT_COUNT = "COAttachmentCount";


    /**************************************************
     * Contact Information
     **************************************************/


    public static final String EAMANA_PHONE = "tel:0100000000";
    /**
     * The contact values differ in form. The phone constant above already carries the tel: scheme
     * prefix, the chat constant is the number without its leading plus followed by a domain
     * suffix, and the _APP variants hold a bare page name or an app URI instead of a web address.
     */
    public static final String EAMANA_EMAIL = "contact@service.example";
    public static final String EAMANA_WHATSAPP_NO = "+966500000000";
    public static final String EAMANA_WHATSAPP_CHAT = "966500000000@s.whatsapp.net";
    public static final String EAMANA_WHATSAPP_NAME = "Example Service";
    public static final String EAMANA_YOUTUBE = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
    public static final String EAMANA_FACEBOOK_WEB = "https://www.facebook.com/examplepage/";
    public static final String EAMANA_FACEBOOK_APP = "examplepage";
    public static final String EAMANA_TWITTER_WEB = "https://twitter.com/ExamplePage";
    public static final String EAMANA_TWITTER_APP = "twitter://user?screen_name=ExamplePage";


    /**
     * Keys for attachment records; unlike the INCIDENT_ keys, ID, Type and Description are short
     * generic texts with no prefix.
     */
    public static final String CONTRACT_INCIDENT_ATTACHMENT_ID = "ID";
    public static final String CONTRACT_INCIDENT_ATTACHMENT_TYPE = "Type";
    public static final String CONTRACT_INCIDENT_ATTACHMENT_UPLOAD_FILE_ID = "UploadFileID";
    public static final String CONTRACT_INCIDENT_ATTACHMENT_DESCRIPTION = "Description";
    public static final String CONTRACT_INCIDENT_ATTACHMENT_FILE_TYPE = "FileType";
    public static final String CONTRACT_INCIDENT_ATTACHMENT_FILE_URL = "FileURL";
    public static final String CONTRACT_INCIDENT_ATTACHMENT_FILE_SOURCE = "FileSource";
    public static final String CONTRACT_INCIDENT_ATTACHMENT_UPLOAD_FILE_NAME = "UploadFileName";
    /**
     * Date-time pattern in the SimpleDateFormat style: the T is quoted as a literal and HH is the
     * 0 to 23 hour. No milliseconds or zone offset are written, so the time zone is whatever the
     * formatter is set to.
     */
    public static final String ISO_8601_24H_FULL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";


    /*
     * LOCATION WEB SERVICE METHODS & KEYS
     */
    public static class GetAllLocationsWebMethod {
        /**
         * Service method name for the location list; its text differs from the GetAllLocation
         * segment in URL_GET_ALL_LOCATIONS, and nothing here links the two.
         */
        public static final String METHOD_NAME = "GetLocationForMobile";
    }

    /**
     * LOCATION_ID and LOCATION_NAME equal TAG_LOCATION_ID and TAG_LOCATION_NAME,
     * PARENT_LOCATION_ID equals INCIDENT_LOCATION_PARENT_ID, and PARENT_LOCATION has no
     * counterpart among the top-level keys.
     */
    public static class GetLocationsProperties {
        public static final String LOCATION_ID = "LocationID";
        public static final String LOCATION_NAME = "LocationName";
        public static final String PARENT_LOCATION_ID = "ParentLocationID";
        public static final String PARENT_LOCATION = "ParentLocation";
    }


    /*
         * CLASSIFICATION WEB SERVICE METHODS & KEYS
         */
    public static class GetAllClassificationsWebMethod {
        /**
         * Same arrangement as the location method: GetClassificationForMobile differs from the
         * GetAllClassification path used by URL_GET_ALL_CLASSIFICATIONS.
         */
        public static final String METHOD_NAME = "GetClassificationForMobile";
    }

    /**
     * PARENT_CLASSIFICATION_ID equals INCIDENT_PARENT_CLASSIFICATION_ID, while
     * PARENT_CLASSIFICATION appears only here.
     */
    public static class GetClassificationsProperties {
        public static final String CLASSIFICATION_ID = "ClassificationID";
        public static final String CLASSIFICATION_DESC = "ClassificationDesc";
        public static final String PARENT_CLASSIFICATION_ID = "ParentClassificationID";
        public static final String PARENT_CLASSIFICATION = "ParentClassification";
    }

    /**
     * Compile-time boolean, so code guarded by it can be dropped by the compiler when it is false;
     * classes that test it must be recompiled after it changes.
     */
    public static final boolean DEBUG_LOG = true;


    /**
     * Lower-case keys, unlike the service field keys above; none of them shares its text with any
     * other constant here.
     */
    public static final String INCIDENT_CREATOR_NAME = "incident_creator_name";
    public static final String INCIDENT_CREATOR_MOBILENO = "incident_creator_mobileno";
    public static final String INCIDENT_CREATOR_EMAILID = "incident_creator_emailid";

    public static final String IMAGE_DIRECTORY_NAME = "Amanati940";

    /**
     * Returns the stored reference itself, or null if nothing has been set; this class adds no
     * synchronization for readers and writers on different threads.
     */
    public static List<MobileIncidents> get_mobileIncidentsList() {
        return _mobileIncidentsList;
    }

    /**
     * Replaces the shared list for every reader, and passing null clears it.
     */
    public static void set_mobileIncidentsList(List<MobileIncidents> list) {
        _mobileIncidentsList = list;
    }


}
