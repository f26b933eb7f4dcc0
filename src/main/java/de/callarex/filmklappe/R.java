package de.callarex.filmklappe;

public final class R {

    public static final class anim {
        public static int slide_in_bottom = 2130772004;
        public static int slide_in_left = 2130772005;
        public static int slide_in_right = 2130772006;
        public static int slide_in_top = 2130772007;
        public static int slideout_bottom = 2130772008;
        public static int slideout_left = 2130772009;
        public static int slideout_right = 2130772010;
        public static int slideout_top = 2130772011;

        private anim() {
        }
    }

    public static final class array {
        public static int audiosignals = 2130903040;
        public static int audiosignalvalues = 2130903041;
        public static int cfztod = 2130903042;
        public static int orientations = 2130903043;
        public static int orientationvalues = 2130903044;
        public static int timeformat = 2130903045;
        public static int timeformatvalues = 2130903046;
        public static int videosignals = 2130903047;
        public static int videosignalvalues = 2130903048;

        private array() {
        }
    }

    public static final class color {
        public static int colorBlue = 2131099696;
        public static int colorDark = 2131099697;
        public static int colorGreen = 2131099698;
        public static int colorGrey = 2131099699;
        public static int colorHalfGrey = 2131099700;
        public static int colorPrimary = 2131099701;
        public static int colorPrimaryDark = 2131099702;
        public static int colorRed = 2131099703;
        public static int colorSecondary = 2131099704;
        public static int colorWhite = 2131099705;
        public static int colorYellow = 2131099706;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_arrow_forward_black_24dp = 2131230822;
        public static int ic_baseline_add_24 = 2131230823;
        public static int ic_baseline_arrow_upward_24 = 2131230824;
        public static int ic_baseline_mood_24 = 2131230825;
        public static int ic_baseline_mood_bad_24 = 2131230826;
        public static int ic_baseline_print_24 = 2131230827;
        public static int ic_clear = 2131230834;
        public static int ic_dawn = 2131230836;
        public static int ic_day = 2131230837;
        public static int ic_delete = 2131230838;
        public static int ic_edit_black_24dp = 2131230839;
        public static int ic_help_black_24dp = 2131230840;
        public static int ic_inside = 2131230841;
        public static int ic_launcher_background = 2131230843;
        public static int ic_launcher_foreground = 2131230844;
        public static int ic_log = 2131230845;
        public static int ic_manualsave = 2131230849;
        public static int ic_night = 2131230854;
        public static int ic_outside = 2131230855;
        public static int ic_saves = 2131230856;
        public static int ic_settings = 2131230857;
        public static int ic_soundoff = 2131230858;
        public static int ic_soundon = 2131230859;
        public static int ic_stripes_rgb = 2131230860;
        public static int ic_stripes_rgb_land = 2131230861;
        public static int ic_stripes_white = 2131230862;
        public static int ic_stripes_white_land = 2131230863;
        public static int pro_button = 2131230906;
        public static int round_button = 2131230907;
        public static int round_ripple = 2131230908;
        public static int vertical_line_seperator_white_2dp = 2131230930;
        public static int vertical_line_seperator_white_2dp_green = 2131230931;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_clapFragment_to_proFragment = 2131296315;
        public static int action_clapFragment_to_savedFragment = 2131296316;
        public static int action_clapFragment_to_settingsFragment = 2131296317;
        public static int action_savedFragment_to_shotlogsFragment = 2131296327;
        public static int addShotLog = 2131296332;
        public static int backright = 2131296351;
        public static int button2 = 2131296371;
        public static int clapFragment = 2131296398;
        public static int clear = 2131296399;
        public static int constraintLayout = 2131296411;
        public static int countdown = 2131296420;
        public static int datumLabel = 2131296429;
        public static int daynight = 2131296430;
        public static int detailTextView = 2131296442;
        public static int editDuration = 2131296467;
        public static int editScene = 2131296468;
        public static int editShot = 2131296469;
        public static int editTake = 2131296470;
        public static int editUsable = 2131296471;
        public static int export = 2131296484;
        public static int filmTitle = 2131296490;
        public static int filmtitleTextView = 2131296491;
        public static int fps = 2131296501;
        public static int fpsLabel = 2131296502;
        public static int guideline = 2131296514;
        public static int guideline2 = 2131296515;
        public static int guideline3 = 2131296516;
        public static int guideline4 = 2131296517;
        public static int help = 2131296520;
        public static int horizontal_line_seperator1 = 2131296527;
        public static int horizontal_line_seperator2 = 2131296528;
        public static int horizontal_line_seperator3 = 2131296529;
        public static int horizontal_line_seperator4 = 2131296530;
        public static int horizontal_line_seperator5 = 2131296531;
        public static int inoutside = 2131296543;
        public static int item_date = 2131296550;
        public static int item_duration = 2131296551;
        public static int item_scene = 2131296552;
        public static int item_scene_label = 2131296553;
        public static int item_scene_label2 = 2131296554;
        public static int item_shot = 2131296555;
        public static int item_shot_label = 2131296556;
        public static int item_shot_label2 = 2131296557;
        public static int item_take = 2131296558;
        public static int item_take_label = 2131296559;
        public static int item_take_label2 = 2131296560;
        public static int item_useable = 2131296562;
        public static int lens = 2131296571;
        public static int lensLabel = 2131296572;
        public static int linearLayout = 2131296576;
        public static int lut = 2131296581;
        public static int lutLabel = 2131296582;
        public static int main_navigation = 2131296583;
        public static int manualsave = 2131296584;
        public static int navhost = 2131296647;
        public static int notesText = 2131296663;
        public static int parent = 2131296677;
        public static int prefs_fragm = 2131296693;
        public static int printlog = 2131296694;
        public static int proFragment = 2131296695;
        public static int resetClick = 2131296704;
        public static int savedFragment = 2131296716;
        public static int saves = 2131296717;
        public static int savesrecyclerview = 2131296718;
        public static int scene = 2131296721;
        public static int sceneLabel = 2131296722;
        public static int settings = 2131296744;
        public static int settingsFragment = 2131296745;
        public static int shot = 2131296749;
        public static int shotLabel = 2131296750;
        public static int shotlog_toolbar = 2131296751;
        public static int shotlogrecyclerview = 2131296752;
        public static int shotlogsFragment = 2131296753;
        public static int shotog_bar = 2131296754;
        public static int slate_bottom = 2131296761;
        public static int slate_bottom2 = 2131296762;
        public static int slate_top = 2131296763;
        public static int slate_top2 = 2131296764;
        public static int sound = 2131296772;
        public static int tableLayout = 2131296802;
        public static int tableLayout2 = 2131296803;
        public static int take = 2131296817;
        public static int takeLabel = 2131296818;
        public static int takeShotLog = 2131296819;
        public static int textView3 = 2131296833;
        public static int textView4 = 2131296834;
        public static int textView5 = 2131296835;
        public static int textView6 = 2131296836;
        public static int toolbar = 2131296853;
        public static int toolbar2 = 2131296854;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int dialog_shotlog = 2131492909;
        public static int fragment_clap = 2131492911;
        public static int fragment_pro = 2131492912;
        public static int fragment_saved = 2131492913;
        public static int fragment_settings = 2131492914;
        public static int fragment_shotlogs = 2131492915;
        public static int saves_item = 2131492996;
        public static int shotlog_item = 2131493014;

        private layout() {
        }
    }

    public static final class menu {
        public static int back_menu = 2131558400;
        public static int help_menu = 2131558401;
        public static int shotlog_menu = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int main_navigation = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int alphanumeric_key = 2131820571;
        public static int alphanumericsummary = 2131820572;
        public static int alphanumerictitle = 2131820573;
        public static int app_name = 2131820575;
        public static int audio_key = 2131820577;
        public static int audiotitle = 2131820578;
        public static int autoinc_key = 2131820579;
        public static int autoincsummary = 2131820580;
        public static int autoinctitle = 2131820581;
        public static int autosave_key = 2131820582;
        public static int autosavesummary = 2131820583;
        public static int autosavetitle = 2131820584;
        public static int blankfordefault = 2131820585;
        public static int cfz = 2131820595;
        public static int clapfile = 2131820600;
        public static int countdown = 2131820606;
        public static int csvsummary = 2131820607;
        public static int csvtitle = 2131820608;
        public static int date = 2131820609;
        public static int dateformat = 2131820610;
        public static int delete = 2131820613;
        public static int deletesure = 2131820614;
        public static int description = 2131820615;
        public static int dev_support = 2131820617;
        public static int duration = 2131820620;
        public static int format = 2131820627;
        public static int format_text = 2131820628;
        public static int fps = 2131820629;
        public static int generalretitle = 2131820630;
        public static int help = 2131820631;
        public static int iconssummary = 2131820634;
        public static int iconstitle = 2131820635;
        public static int keepon_key = 2131820639;
        public static int keeponsummary = 2131820640;
        public static int keepontitle = 2131820641;
        public static int khzfile = 2131820642;
        public static int label = 2131820643;
        public static int lens = 2131820644;
        public static int licensestitle = 2131820645;
        public static int logtitle = 2131820646;
        public static int lut = 2131820647;
        public static int no = 2131820722;
        public static int nocsv = 2131820723;
        public static int nocsvtext = 2131820724;
        public static int note = 2131820727;
        public static int notes = 2131820728;
        public static int orientation_auto = 2131820731;
        public static int orientation_key = 2131820732;
        public static int orientation_landscape = 2131820733;
        public static int orientation_portrait = 2131820734;
        public static int orientationtitle = 2131820735;
        public static int permission = 2131820741;
        public static int permissiontext = 2131820742;
        public static int pro = 2131820744;
        public static int recyclersummary = 2131820747;
        public static int recyclertitle = 2131820748;
        public static int rgb = 2131820749;
        public static int saverestoretitle = 2131820750;
        public static int savestitle = 2131820751;
        public static int scene = 2131820752;
        public static int send = 2131820755;
        public static int settingsretitle = 2131820756;
        public static int sheetsummary = 2131820766;
        public static int sheettitle = 2131820767;
        public static int shot = 2131820768;
        public static int shotlog_key = 2131820769;
        public static int shotlogsummary = 2131820770;
        public static int shotlogtitle = 2131820771;
        public static int softsticks_key = 2131820772;
        public static int softstickssummary = 2131820773;
        public static int softstickstitle = 2131820774;
        public static int sw = 2131820777;
        public static int take = 2131820780;
        public static int tedpermission = 2131820781;
        public static int timeformat12 = 2131820783;
        public static int timeformat24 = 2131820784;
        public static int timeformat_key = 2131820785;
        public static int timeformattitle = 2131820786;
        public static int title = 2131820787;
        public static int tod = 2131820788;
        public static int tod_key = 2131820789;
        public static int todtitle = 2131820790;
        public static int tpsummary = 2131820791;
        public static int trigger = 2131820792;
        public static int trigger_key = 2131820793;
        public static int triggersummary = 2131820794;
        public static int usable = 2131820795;
        public static int video_key = 2131820798;
        public static int videotitle = 2131820799;
        public static int volume_key = 2131820800;
        public static int volumetitle = 2131820801;
        public static int yes = 2131820802;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131886088;
        public static int selectableBackground = 2131887179;

        private style() {
        }
    }

    public static final class xml {
        public static int filepaths = 2132017152;
        public static int preferences = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
