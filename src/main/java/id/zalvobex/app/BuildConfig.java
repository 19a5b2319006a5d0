package id.zalvobex.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "id.zalvobex.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "2.3.1";
  public static final String API_BASE_URL = "https://api.stockapp.example/v2/";
  public static final String BACKOFFICE_BASE_URL = "https://office.stockapp.example/api/v2/";
  public static final String EMTRADE_CLUB_BASE_URL = "https://club.stockapp.example/club#";
  public static final String FREEMIUM_BASE_URL = "https://api-freemium.stockapp.example/v2/";
  public static final String WEBSOCKET_BASE_URL = "https://socket.stockapp.example:6060/client-prod?token=";
}
