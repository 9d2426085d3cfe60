package xyz.brivonia.floatingworm;

/** Helper class that holds all of the resource ids used within the project. */
public final class R {
  private R() {}

  /** Utility class that wraps access to the runtime resources. */
  public static final class drawable {
    private drawable() {}

    public static int background = 0x7f070056;
  }

  /** Utility class that wraps access to the runtime resources. */
  public static final class color {
    private color() {}

    public static int ic_background_color = 0x7f050050;
    public static int ic_launcher_background = 0x7f050051;
  }

  /** Utility class that wraps access to the runtime resources. */
  public static final class id {
    private id() {}

    public static int ad_container_view = 0x7f09003b;
    public static int gameView = 0x7f090093;
  }

  /** Utility class that wraps access to the runtime resources. */
  public static final class layout {
    private layout() {}

    public static int main = 0x7f0c0027;
  }

  /** Utility class that wraps access to the runtime resources. */
  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_foreground = 0x7f0d0001;
    public static int ic_launcher_round = 0x7f0d0002;
  }

  /** Utility class that wraps access to the runtime resources. */
  public static final class string {
    private string() {}

    public static int app_chooser = 0x7f0f0020;
    public static int app_id = 0x7f0f0021;
    public static int app_name = 0x7f0f0022;
    public static int connection_error = 0x7f0f0039;
    public static int default_web_client_id = 0x7f0f003c;
    public static int gcm_defaultSenderId = 0x7f0f0044;
    public static int google_api_key = 0x7f0f0045;
    public static int google_app_id = 0x7f0f0046;
    public static int google_crash_reporting_api_key = 0x7f0f0047;
    public static int google_storage_bucket = 0x7f0f0048;
    public static int leaderboard_id = 0x7f0f004f;
    public static int my_highscore = 0x7f0f0070;
    public static int project_id = 0x7f0f0075;
  }

  /** Utility class that wraps access to the runtime resources. */
  public static final class style {
    private style() {}

    public static int GdxTheme = 0x7f1000b0;
  }

  /** Utility class that wraps access to the runtime resources. */
  public static final class xml {
    private xml() {}

    public static int file_provider_paths = 0x7f120001;
    public static int network_security_config = 0x7f120002;
  }
}
