package com.quameza.amanati;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quameza.amanati";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.1.6";
  public static final String PRODUCTION_CONTRACTOR_SERVICE_URL = "https://portal.example/InspectionService/20190227/Contractor.asmx";
  public static final String PRODUCTION_POINT = "https://portal.example";
  public static final String PRODUCTION_END_POINT = "https://portal.example/AmanatiService/20190918/";
  public static final String PRODUCTION_GENERAL_SERVICE_URL = "https://portal.example/InspectionService/20190227/General.asmx";
  public static final String STAGGING_CONTRACTOR_SERVICE_URL_LOCAL = "http://staging-local.example/MadinaInspectionService/Contractor.asmx";
  public static final String SERVICE_NAME = "MadinaMobileService/";
  public static final String STAGGING_END_POINT_PUBLIC = "http://staging.example/MadinaMobileService/";
  public static final String STAGGING_POINT_LOCAL = "http://staging-local.example";
  public static final String STAGGING_GENERAL_SERVICE_URL_PUBLIC = "http://staging.example/MadinaInspectionService/General.asmx";
  public static final String STAGGING_POINT_PUBLIC = "http://staging.example";
  public static final String STAGGING_END_POINT_LOCAL = "http://staging-local.example/MadinaMobileService/";
  public static final String STAGGING_CONTRACTOR_SERVICE_URL_PUBLIC = "http://staging.example/MadinaInspectionService/Contractor.asmx";
  public static final String STAGGING_GENERAL_SERVICE_URL_LOCAL = "http://staging-local.example/MadinaInspectionService/General.asmx";
}
