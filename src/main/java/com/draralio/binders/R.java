package com.draralio.binders;

public final class R {
    private R() {}

    public static final class anim {
        public static int fade_out = 2130837532;
        public static int unlock_scale = 2130837547;
        public static int whiskey_click = 2130837548;

        private anim() {}
    }

    public static final class color {
        public static int black = 2131034145;
        public static int peaky_accent = 2131034728;
        public static int peaky_blood_red = 2131034729;
        public static int peaky_card_bg = 2131034730;
        public static int peaky_coal_black = 2131034731;
        public static int peaky_dark_charcoal = 2131034732;
        public static int peaky_divider = 2131034733;
        public static int peaky_gold = 2131034734;
        public static int peaky_locked_overlay = 2131034735;
        public static int peaky_off_white = 2131034736;
        public static int peaky_razor_silver = 2131034737;
        public static int peaky_smoke_gray = 2131034738;
        public static int peaky_steel_gray = 2131034739;
        public static int peaky_text_primary = 2131034740;
        public static int peaky_text_secondary = 2131034741;
        public static int peaky_vintage_cream = 2131034742;
        public static int peaky_whiskey_amber = 2131034743;
        public static int white = 2131034766;

        private color() {}
    }

    public static final class drawable {
        public static int button_bg = 2131165313;
        public static int dialog_background = 2131165319;
        public static int edit_text_bg = 2131165320;
        public static int indicator_dot = 2131165333;
        public static int indicator_dot_active = 2131165334;
        public static int number_badge = 2131165406;
        public static int whiskey_button_bg = 2131165410;
        public static int whiskey_placeholder = 2131165411;

        private drawable() {}
    }

    public static final class id {
        public static int achievement_description = 2131230768;
        public static int achievement_number = 2131230769;
        public static int achievement_status = 2131230770;
        public static int achievement_title = 2131230771;
        public static int achievements_pager = 2131230772;
        public static int bottom_bar = 2131230819;
        public static int dialog_message = 2131230876;
        public static int dialog_title = 2131230877;
        public static int header = 2131230933;
        public static int indicator_1 = 2131230949;
        public static int indicator_2 = 2131230950;
        public static int indicator_3 = 2131230951;
        public static int locked_overlay = 2131230969;
        public static int name_input = 2131231030;
        public static int page_indicator = 2131231056;
        public static int submit_button = 2131231157;
        public static int subtitle = 2131231158;
        public static int title = 2131231191;
        public static int unlocked_icon = 2131231209;
        public static int whiskey_button = 2131231222;

        private id() {}
    }

    public static final class layout {
        public static int achievement_card = 2131427356;
        public static int activity_main = 2131427357;
        public static int dialog_name_input = 2131427374;

        private layout() {}
    }

    public static final class string {
        public static int achievement_1_desc = 2131623963;
        public static int achievement_1_locked = 2131623964;
        public static int achievement_1_title = 2131623965;
        public static int achievement_2_desc = 2131623966;
        public static int achievement_2_locked = 2131623967;
        public static int achievement_2_title = 2131623968;
        public static int achievement_3_desc = 2131623969;
        public static int achievement_3_locked = 2131623970;
        public static int achievement_3_title = 2131623971;
        public static int achievements_title = 2131623972;
        public static int app_name = 2131623974;
        public static int arthur_quote = 2131623976;
        public static int click_count = 2131623987;
        public static int main_title = 2131624007;
        public static int name_dialog_hint = 2131624092;
        public static int name_dialog_message = 2131624093;
        public static int name_dialog_submit = 2131624094;
        public static int name_dialog_title = 2131624095;
        public static int polly_quote = 2131624101;
        public static int tommy_quote = 2131624109;

        private string() {}
    }

    public static final class style {
        public static int Theme_PeakyBinders = 2131690082;

        private style() {}
    }
}
