/*
 * Holds integer resource identifiers grouped into nested classes by resource kind (drawable, id,
 * layout, raw, string, style, xml), following the layout of an Android R class. Every class has a
 * private constructor, so none can be instantiated. Some constants are initialised inline and
 * others in static blocks.
 */
package in.slike.player.v3core;

public final class ResourceIds {

  private ResourceIds() {}

  public static final class drawable {
    public static final int button_bg = 2131230878;
    public static final int slk_dialog_bg = 2131231507;

    private drawable() {}
  }

  public static final class id {
    /**
     * These fields are assigned in the static block instead of at declaration, so they are not
     * compile-time constants. Their values are read at run time rather than inlined into calling
     * code, and they cannot be used as switch case labels.
     */
    public static final int cancel;
    public static final int joinNow;
    public static final int passcode;
    public static final int txterror;

    static {
      cancel=2131427545;
      joinNow=2131428103;
      passcode=2131428437;
      txterror=2131428997;
    }

    private id() {}
  }

  public static final class layout {
    public static final int user_prompt = 2131624436;

    private layout() {}
  }

  public static final class raw {
    public static final int data = 2131951617;

    private raw() {}
  }

  public static final class string {
    public static final int app_name = 2132017204;
    /**
     * The fields without an initialiser here are set in the static block below. The same rule
     * holds as for the id class: they are not compile-time constants.
     */
    public static final int enter_valid_passcode;
    public static final int please_enter_passcode;
    public static final int slike_version = 2132017703;
    public static final int slk_api_key_missing;
    public static final int slk_drm_key_missing;
    public static final int slk_enter_passcode = 2132017730;
    public static final int slk_enter_your_name = 2132017731;
    public static final int slk_invalid_media_id;
    public static final int slk_join_now = 2132017733;
    public static final int slk_listener_not_error;
    public static final int slk_media_meta_error;
    public static final int slk_network_error;
    public static final int slk_network_error1;
    public static final int slk_something_went_wrong;
    public static final int slk_stream_not_parsable;
    public static final int slk_user_auth_failed;

    static {
      enter_valid_passcode=2132017307;
      please_enter_passcode=2132017645;
      slk_api_key_missing=2132017708;
      slk_drm_key_missing=2132017729;
      slk_invalid_media_id=2132017732;
      slk_listener_not_error=2132017734;
      slk_media_meta_error=2132017735;
      slk_network_error=2132017736;
      slk_network_error1=2132017737;
      slk_something_went_wrong=2132017751;
      slk_stream_not_parsable=2132017753;
      slk_user_auth_failed=2132017756;
    }

    private string() {}
  }

  public static final class style {
    public static final int SlikeRoundedAlertDialog = 2132083239;

    private style() {}
  }

  public static final class xml {
    public static final int network_security_config = 2132279304;

    private xml() {}
  }
}
