package com.calvotor.segacatcher;

public abstract class StringResIds {
  public static int string_7f13003b = 2131951675;

  public static int string_7f1300b3 = 2131951795;

  public static int string_7f1300e9 = 2131951849;

  public static int string_7f1301e9 = 2131952105;

  public static int string_7f13003c = 2131951676;

  public static int string_7f1300b4 = 2131951796;

  public static int string_7f1300ea = 2131951850;

  public static int string_7f1301ea = 2131952106;

  public static int string_7f13003e = 2131951678;

  public static int string_7f1300b5 = 2131951797;

  public static int string_7f1300eb = 2131951851;

  public static int string_7f1301eb = 2131952107;

  public static int string_7f13003f = 2131951679;

  public static int string_7f1300b6 = 2131951798;

  public static int string_7f1300ec = 2131951852;

  public static int string_7f1301ec = 2131952108;

  public static int string_7f130040 = 2131951680;

  public static int string_7f1300b7 = 2131951799;

  public static int string_7f1300ed = 2131951853;

  public static int string_7f1301ed = 2131952109;

  public static int string_7f130041 = 2131951681;

  public static int string_7f1300b8 = 2131951800;

  public static int string_7f1300ee = 2131951854;

  public static int string_7f1301ee = 2131952110;

  public static int string_7f130042 = 2131951682;

  public static int string_7f1300b9 = 2131951801;

  public static int string_7f1300ef = 2131951855;

  public static int string_7f1301ef = 2131952111;

  public static int string_7f13004f = 2131951695;

  public static int string_7f1300ba = 2131951802;

  public static int string_7f1300f0 = 2131951856;

  public static int string_7f1301f2 = 2131952114;

  public static int string_7f130050 = 2131951696;

  public static int string_7f1300bb = 2131951803;

  public static int string_7f1300f1 = 2131951857;

  public static int string_7f1301f3 = 2131952115;

  public static int string_7f130054 = 2131951700;

  public static int string_7f1300bc = 2131951804;

  public static int string_7f1300f7 = 2131951863;

  public static int string_7f1301f4 = 2131952116;

  public static int string_7f130055 = 2131951701;

  public static int string_7f1300bd = 2131951805;

  public static int string_7f1300fc = 2131951868;

  public static int string_7f1301f5 = 2131952117;

  public static int string_7f130056 = 2131951702;

  public static int string_7f1300be = 2131951806;

  public static int string_7f1300fd = 2131951869;

  public static int string_7f1301f6 = 2131952118;

  public static int string_7f130057 = 2131951703;

  public static int string_7f1300bf = 2131951807;

  public static int string_7f130150 = 2131951952;

  public static int string_7f1301f7 = 2131952119;

  public static int string_7f130058 = 2131951704;

  public static int string_7f1300c0 = 2131951808;

  public static int string_7f130151 = 2131951953;

  public static int string_7f1301f8 = 2131952120;

  public static int string_7f13007d = 2131951741;

  public static int string_7f1300c1 = 2131951809;

  public static int string_7f130152 = 2131951954;

  public static int string_7f1301f9 = 2131952121;

  public static int string_7f13007e = 2131951742;

  public static int string_7f1300c3 = 2131951811;

  public static int string_7f130153 = 2131951955;

  public static int string_7f1301fa = 2131952122;

  public static int string_7f130080 = 2131951744;

  public static int string_7f1300c4 = 2131951812;

  public static int string_7f1301af = 2131952047;

  public static int string_7f1301fb = 2131952123;

  public static int string_7f130081 = 2131951745;

  public static int string_7f1300c5 = 2131951813;

  public static int string_7f1301c1 = 2131952065;

  public static int string_7f1301fc = 2131952124;

  public static int string_7f130082 = 2131951746;

  public static int string_7f1300c6 = 2131951814;

  public static int string_7f1301c2 = 2131952066;

  public static int string_7f1301fd = 2131952125;

  public static int string_7f130083 = 2131951747;

  public static int string_7f1300c7 = 2131951815;

  public static int string_7f1301c3 = 2131952067;

  public static int string_7f1301fe = 2131952126;

  public static int string_7f130084 = 2131951748;

  public static int string_7f1300c8 = 2131951816;

  public static int string_7f1301c4 = 2131952068;

  public static int string_7f1301ff = 2131952127;

  public static int string_7f130085 = 2131951749;

  public static int string_7f1300c9 = 2131951817;

  public static int string_7f1301c5 = 2131952069;

  public static int string_7f130200 = 2131952128;

  public static int string_7f130087 = 2131951751;

  public static int string_7f1300ca = 2131951818;

  public static int string_7f1301c9 = 2131952073;

  public static int string_7f130201 = 2131952129;

  public static int string_7f130088 = 2131951752;

  public static int string_7f1300cb = 2131951819;

  public static int string_7f1301cb = 2131952075;

  public static int string_7f130202 = 2131952130;

  public static int string_7f13008c = 2131951756;

  public static int string_7f1300cc = 2131951820;

  public static int string_7f1301cc = 2131952076;

  public static int string_7f13020a = 2131952138;

  public static int string_7f130093 = 2131951763;

  public static int string_7f1300cd = 2131951821;

  public static int string_7f1301cd = 2131952077;

  public static int string_7f13020b = 2131952139;

  public static int string_7f13001d = 2131951645;

  public static int string_7f130094 = 2131951764;

  public static int string_7f1300ce = 2131951822;

  public static int string_7f1301ce = 2131952078;

  public static int string_7f13020c = 2131952140;

  public static int string_7f13001e = 2131951646;

  public static int string_7f130095 = 2131951765;

  public static int string_7f1300cf = 2131951823;

  public static int string_7f1301cf = 2131952079;

  public static int string_7f13020d = 2131952141;

  public static int string_7f13001f = 2131951647;

  public static int string_7f130096 = 2131951766;

  public static int string_7f1300d0 = 2131951824;

  public static int string_7f1301d0 = 2131952080;

  public static int string_7f13020e = 2131952142;

  public static int string_7f130020 = 2131951648;

  public static int string_7f13009c = 2131951772;

  public static int string_7f1300d2 = 2131951826;

  public static int string_7f1301d1 = 2131952081;

  public static int string_7f13020f = 2131952143;

  public static int string_7f130021 = 2131951649;

  public static int string_7f13009d = 2131951773;

  public static int string_7f1300d3 = 2131951827;

  public static int string_7f1301d2 = 2131952082;

  public static int string_7f130211 = 2131952145;

  public static int string_7f130025 = 2131951653;

  public static int string_7f13009e = 2131951774;

  public static int string_7f1300d4 = 2131951828;

  public static int string_7f1301d3 = 2131952083;

  public static int string_7f130212 = 2131952146;

  public static int string_7f130027 = 2131951655;

  public static int string_7f13009f = 2131951775;

  public static int string_7f1300d5 = 2131951829;

  public static int string_7f1301d4 = 2131952084;

  public static int string_7f130213 = 2131952147;

  public static int string_7f130028 = 2131951656;

  public static int string_7f1300a0 = 2131951776;

  public static int string_7f1300d6 = 2131951830;

  public static int string_7f1301d5 = 2131952085;

  public static int string_7f130214 = 2131952148;

  public static int string_7f130029 = 2131951657;

  public static int string_7f1300a1 = 2131951777;

  public static int string_7f1300d7 = 2131951831;

  public static int string_7f1301d6 = 2131952086;

  public static int string_7f13021c = 2131952156;

  public static int string_7f13002a = 2131951658;

  public static int string_7f1300a2 = 2131951778;

  public static int string_7f1300d8 = 2131951832;

  public static int string_7f1301d7 = 2131952087;

  public static int string_7f13021e = 2131952158;

  public static int string_7f13002b = 2131951659;

  public static int string_7f1300a3 = 2131951779;

  public static int string_7f1300d9 = 2131951833;

  public static int string_7f1301d8 = 2131952088;

  public static int string_7f13021f = 2131952159;

  public static int string_7f13002c = 2131951660;

  public static int string_7f1300a4 = 2131951780;

  public static int string_7f1300da = 2131951834;

  public static int string_7f1301d9 = 2131952089;

  public static int string_7f130220 = 2131952160;

  public static int string_7f13002d = 2131951661;

  public static int string_7f1300a5 = 2131951781;

  public static int string_7f1300db = 2131951835;

  public static int string_7f1301da = 2131952090;

  public static int string_7f130221 = 2131952161;

  public static int string_7f13002e = 2131951662;

  public static int string_7f1300a6 = 2131951782;

  public static int string_7f1300dc = 2131951836;

  public static int string_7f1301db = 2131952091;

  public static int string_7f130222 = 2131952162;

  public static int string_7f13002f = 2131951663;

  public static int string_7f1300a7 = 2131951783;

  public static int string_7f1300dd = 2131951837;

  public static int string_7f1301dc = 2131952092;

  public static int string_7f130223 = 2131952163;

  public static int string_7f130030 = 2131951664;

  public static int string_7f1300a8 = 2131951784;

  public static int string_7f1300de = 2131951838;

  public static int string_7f1301dd = 2131952093;

  public static int string_7f130224 = 2131952164;

  public static int string_7f130031 = 2131951665;

  public static int string_7f1300a9 = 2131951785;

  public static int string_7f1300df = 2131951839;

  public static int string_7f1301de = 2131952094;

  public static int string_7f130225 = 2131952165;

  public static int string_7f130032 = 2131951666;

  public static int string_7f1300aa = 2131951786;

  public static int string_7f1300e0 = 2131951840;

  public static int string_7f1301df = 2131952095;

  public static int string_7f13022d = 2131952173;

  public static int string_7f130033 = 2131951667;

  public static int string_7f1300ab = 2131951787;

  public static int string_7f1300e1 = 2131951841;

  public static int string_7f1301e1 = 2131952097;

  public static int string_7f1302aa = 2131952298;

  public static int string_7f130034 = 2131951668;

  public static int string_7f1300ac = 2131951788;

  public static int string_7f1300e2 = 2131951842;

  public static int string_7f1301e2 = 2131952098;

  public static int string_7f1302ac = 2131952300;

  public static int string_7f130035 = 2131951669;

  public static int string_7f1300ad = 2131951789;

  public static int string_7f1300e3 = 2131951843;

  public static int string_7f1301e3 = 2131952099;

  public static int string_7f1302ad = 2131952301;

  public static int string_7f130036 = 2131951670;

  public static int string_7f1300ae = 2131951790;

  public static int string_7f1300e4 = 2131951844;

  public static int string_7f1301e4 = 2131952100;

  public static int string_7f1302ae = 2131952302;

  public static int string_7f130037 = 2131951671;

  public static int string_7f1300af = 2131951791;

  public static int string_7f1300e5 = 2131951845;

  public static int string_7f1301e5 = 2131952101;

  public static int string_7f1302af = 2131952303;

  public static int string_7f130038 = 2131951672;

  public static int string_7f1300b0 = 2131951792;

  public static int string_7f1300e6 = 2131951846;

  public static int string_7f1301e6 = 2131952102;

  public static int string_7f1302b0 = 2131952304;

  public static int string_7f130039 = 2131951673;

  public static int string_7f1300b1 = 2131951793;

  public static int string_7f1300e7 = 2131951847;

  public static int string_7f1301e7 = 2131952103;

  public static int string_7f1302b1 = 2131952305;

  public static int string_7f13003a = 2131951674;

  public static int string_7f1300b2 = 2131951794;

  public static int string_7f1300e8 = 2131951848;

  public static int string_7f1301e8 = 2131952104;

  public static int RANKING_DAILY = R.string.RANKING_DAILY;

  public static int RANKING_TITLE = R.string.RANKING_TITLE;

  public static int RANKING_WEEKLY = R.string.RANKING_WEEKLY;

  public static int SELECTED_PAYMENT_METHOD = R.string.SELECTED_PAYMENT_METHOD;

  public static int abnormalLock = R.string.abnormalLock;

  public static int age_verification_cancel = R.string.age_verification_cancel;

  public static int age_verification_message = R.string.age_verification_message;

  public static int age_verification_start = R.string.age_verification_start;

  public static int age_verification_title = R.string.age_verification_title;

  public static int apiConnectionFailedMessage = R.string.apiConnectionFailedMessage;

  public static int authErrorMessage = R.string.authErrorMessage;

  public static int backHomeButton = R.string.backHomeButton;

  public static int birthdayAreaNote = R.string.birthdayAreaNote;

  public static int birthdayAreaTitle = R.string.birthdayAreaTitle;

  public static int birthdayCancelButton = R.string.birthdayCancelButton;

  public static int birthdayDateFormat = R.string.birthdayDateFormat;

  public static int birthdayDialogMessage = R.string.birthdayDialogMessage;

  public static int birthdayNotSet = R.string.birthdayNotSet;

  public static int birthdayRegisterButton = R.string.birthdayRegisterButton;

  public static int bonusSpGetDescription = R.string.bonusSpGetDescription;

  public static int bonusSpGetLabel = R.string.bonusSpGetLabel;

  public static int bonusSpGetTitle = R.string.bonusSpGetTitle;

  public static int boothChangeConfirmMessage = R.string.boothChangeConfirmMessage;

  public static int booth_change_tutorial = R.string.booth_change_tutorial;

  public static int cancelButton = R.string.cancelButton;

  public static int cancelReserveConfirmMessage = R.string.cancelReserveConfirmMessage;

  public static int cancelledButton = R.string.cancelledButton;

  public static int cancelledMessage = R.string.cancelledMessage;

  public static int cancelledTitle = R.string.cancelledTitle;

  public static int cardEditWebViewTitle = R.string.cardEditWebViewTitle;

  public static int change_payment_method = R.string.change_payment_method;

  public static int chargeAmountSelectionTitle = R.string.chargeAmountSelectionTitle;

  public static int chargeSpMessage = R.string.chargeSpMessage;

  public static int charge_item_count = R.string.charge_item_count;

  public static int charge_item_label = R.string.charge_item_label;

  public static int chargingLock = R.string.chargingLock;

  public static int closeButton = R.string.closeButton;

  public static int closeConfirmMessage = R.string.closeConfirmMessage;

  public static int close_confirm_dialog_done = R.string.close_confirm_dialog_done;

  public static int close_confirm_dialog_message = R.string.close_confirm_dialog_message;

  public static int close_confirm_dialog_title = R.string.close_confirm_dialog_title;

  public static int close_finish_dialog_done = R.string.close_finish_dialog_done;

  public static int close_finish_dialog_message = R.string.close_finish_dialog_message;

  public static int close_finish_dialog_title = R.string.close_finish_dialog_title;

  public static int confirmedMessage = R.string.confirmedMessage;

  public static int confirmedTitle = R.string.confirmedTitle;

  public static int connection_error_button = R.string.connection_error_button;

  public static int connection_error_message = R.string.connection_error_message;

  public static int connection_error_title = R.string.connection_error_title;

  public static int cp_info_button = R.string.cp_info_button;

  public static int cp_info_campaign_point = R.string.cp_info_campaign_point;

  public static int cp_info_description = R.string.cp_info_description;

  public static int cp_info_play_point = R.string.cp_info_play_point;

  public static int cp_info_title = R.string.cp_info_title;

  public static int creditCardEditLink = R.string.creditCardEditLink;

  public static int daiNumberFormat = R.string.daiNumberFormat;

  public static int datePickerConfirm = R.string.datePickerConfirm;

  public static int dialogButton = R.string.dialogButton;

  public static int error_message = R.string.error_message;

  public static int failedPurchaseCancel = R.string.failedPurchaseCancel;

  public static int failedPurchaseRetry = R.string.failedPurchaseRetry;

  public static int failedPurchaseTitle = R.string.failedPurchaseTitle;

  public static int footerButtonLabel = R.string.footerButtonLabel;

  public static int game_control_continue = R.string.game_control_continue;

  public static int game_control_play = R.string.game_control_play;

  public static int game_control_reserve = R.string.game_control_reserve;

  public static int game_control_reserved = R.string.game_control_reserved;

  public static int gaugeLabel = R.string.gaugeLabel;

  public static int gaugeLabelMax = R.string.gaugeLabelMax;

  public static int gendaPointUsageNegative = R.string.gendaPointUsageNegative;

  public static int gendaPointUsageNote = R.string.gendaPointUsageNote;

  public static int gendaPointUsagePositive = R.string.gendaPointUsagePositive;

  public static int gendaPointUsageTitle = R.string.gendaPointUsageTitle;

  public static int human_count_accepting = R.string.human_count_accepting;

  public static int human_count_full = R.string.human_count_full;

  public static int human_count_inputting = R.string.human_count_inputting;

  public static int human_count_loading = R.string.human_count_loading;

  public static int human_count_ready = R.string.human_count_ready;

  public static int human_count_reservable = R.string.human_count_reservable;

  public static int human_count_reserved = R.string.human_count_reserved;

  public static int human_count_unavailable = R.string.human_count_unavailable;

  public static int idMigrationDialogCancel = R.string.idMigrationDialogCancel;

  public static int idMigrationDialogConfirm = R.string.idMigrationDialogConfirm;

  public static int idMigrationDialogTitle = R.string.idMigrationDialogTitle;

  public static int insufficientPointsError = R.string.insufficientPointsError;

  public static int invalidAmountError = R.string.invalidAmountError;

  public static int legalNoticeSectionTitle = R.string.legalNoticeSectionTitle;

  public static int maintenanceDefaultMessage = R.string.maintenanceDefaultMessage;

  public static int maintenanceTitle = R.string.maintenanceTitle;

  public static int nextButton = R.string.nextButton;

  public static int notTargetCampaignBoothTitle = R.string.notTargetCampaignBoothTitle;

  public static int noteBullet1 = R.string.noteBullet1;

  public static int noteBullet2 = R.string.noteBullet2;

  public static int noteBullet3 = R.string.noteBullet3;

  public static int notificationChannelId = R.string.notificationChannelId;

  public static int notificationChannelName = R.string.notificationChannelName;

  public static int notificationText = R.string.notificationText;

  public static int notificationTitle = R.string.notificationTitle;

  public static int number_format = R.string.number_format;

  public static int okButton = R.string.okButton;

  public static int othersPlayingDescription = R.string.othersPlayingDescription;

  public static int paymentMethodSelectionTitle = R.string.paymentMethodSelectionTitle;

  public static int paymentMethodsSectionTitle = R.string.paymentMethodsSectionTitle;

  public static int people_count = R.string.people_count;

  public static int playSpButton = R.string.playSpButton;

  public static int playTicketButton = R.string.playTicketButton;

  public static int playTypeFormat = R.string.playTypeFormat;

  public static int play_tutorial_close = R.string.play_tutorial_close;

  public static int play_tutorial_common_description = R.string.play_tutorial_common_description;

  public static int play_tutorial_common_detail = R.string.play_tutorial_common_detail;

  public static int play_tutorial_common_note = R.string.play_tutorial_common_note;

  public static int play_tutorial_common_title = R.string.play_tutorial_common_title;

  public static int play_tutorial_description = R.string.play_tutorial_description;

  public static int play_tutorial_hashiwatashi_detail = R.string.play_tutorial_hashiwatashi_detail;

  public static int play_tutorial_hashiwatashi_note = R.string.play_tutorial_hashiwatashi_note;

  public static int play_tutorial_kirakira_detail = R.string.play_tutorial_kirakira_detail;

  public static int play_tutorial_kirakira_note = R.string.play_tutorial_kirakira_note;

  public static int play_tutorial_next = R.string.play_tutorial_next;

  public static int play_tutorial_takoyaki_detail = R.string.play_tutorial_takoyaki_detail;

  public static int play_tutorial_takoyaki_note = R.string.play_tutorial_takoyaki_note;

  public static int play_tutorial_title = R.string.play_tutorial_title;

  public static int pointUsageError = R.string.pointUsageError;

  public static int point_amount = R.string.point_amount;

  public static int point_amount_placeholder = R.string.point_amount_placeholder;

  public static int point_notice = R.string.point_notice;

  public static int point_status_disabled = R.string.point_status_disabled;

  public static int point_status_enabled = R.string.point_status_enabled;

  public static int point_unit = R.string.point_unit;

  public static int pressBackAgainToExit = R.string.pressBackAgainToExit;

  public static int priceFormat = R.string.priceFormat;

  public static int prizeOutLock = R.string.prizeOutLock;

  public static int purchase_warning_badge = R.string.purchase_warning_badge;

  public static int purchase_warning_cancel = R.string.purchase_warning_cancel;

  public static int purchase_warning_confirm = R.string.purchase_warning_confirm;

  public static int purchase_warning_message = R.string.purchase_warning_message;

  public static int purchase_warning_title = R.string.purchase_warning_title;

  public static int range_format = R.string.range_format;

  public static int rateInfoTitle = R.string.rateInfoTitle;

  public static int rateInfoValue = R.string.rateInfoValue;

  public static int rate_change_format = R.string.rate_change_format;

  public static int rate_format = R.string.rate_format;

  public static int rate_help = R.string.rate_help;

  public static int rate_loading = R.string.rate_loading;

  public static int rate_reload_message = R.string.rate_reload_message;

  public static int reloadButton = R.string.reloadButton;

  public static int shortageCpMessage = R.string.shortageCpMessage;

  public static int statusMaintenance = R.string.statusMaintenance;

  public static int statusNowPlaying = R.string.statusNowPlaying;

  public static int statusOutOfStock = R.string.statusOutOfStock;

  public static int statusPlayable = R.string.statusPlayable;

  public static int termsLinkText = R.string.termsLinkText;

  public static int termsSentence = R.string.termsSentence;

  public static int ticketOrSpMessageFormat = R.string.ticketOrSpMessageFormat;

  public static int ticketOrSpTitle = R.string.ticketOrSpTitle;

  public static int tradeLawLinkText = R.string.tradeLawLinkText;

  public static int updateDialogButton = R.string.updateDialogButton;

  public static int updateDialogMessage = R.string.updateDialogMessage;

  public static int updateDialogTitle = R.string.updateDialogTitle;

  public static int updateErrorMessage = R.string.updateErrorMessage;

  public static int warningHighlight = R.string.warningHighlight;

  public static int warningTitle = R.string.warningTitle;

  public static int whatIsGendaPoint = R.string.whatIsGendaPoint;

  public static int wifiCancelButton = R.string.wifiCancelButton;

  public static int wifiDialogMessage = R.string.wifiDialogMessage;

  public static int wifiSettingsButton = R.string.wifiSettingsButton;

  public static int withdrawalErrorPremiumTitle = R.string.withdrawalErrorPremiumTitle;

  public static int withdrawalErrorPremiumMessage = R.string.withdrawalErrorPremiumMessage;

  public static int withdrawalErrorPremiumPositive = R.string.withdrawalErrorPremiumPositive;
}
