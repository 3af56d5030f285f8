package cz.obrirel.seznamzpravy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cz.obrirel.seznamzpravy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "store";
  public static final String SITE = "https://www.newsportal.example";
  public static final String SERVICE_NAME = "zpravy";
  public static final String DISCUSSION_ENDPOINT = "discussion.portal.example";
  public static final String DISCUSSION_SERVICE = "www.newsportal.example";
  public static final String REFERER = "https://www.newsportal.example";
  public static final String ENDPOINT = "https://api-web.newsportal.example/v1";
  public static final String PODCAST_ENDPOINT = "https://api.podcasts.portal.example/graphql";
  public static final Boolean HUAWEI = Boolean.FALSE;
  public static final int VERSION_CODE = 5000400;
  public static final String VERSION_NAME = "5.0.4";
}
