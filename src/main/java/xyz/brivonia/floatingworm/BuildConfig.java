package xyz.brivonia.floatingworm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "xyz.brivonia.floatingworm";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1147;
  public static final String VERSION_NAME = "1147";
}
