/*
 * Holds a flat table of named int constants and nothing else: no methods and no mutable state.
 * Each field is a public static final int set from a literal, so Java treats it as a compile-time
 * constant and copies the number into every class that reads it; a reader compiled against an
 * older value keeps that value until it is rebuilt. The 506 values climb by one from 2131361792 to
 * 2131362297 in the character-code sort order of the names, and no two fields share a value.
 */
package com.drareren.fenvebex.ctad2019;

/**
 * The suppression covers the whole class body, so a field added here needs no annotation of its
 * own to silence warnings raised about it.
 */
@SuppressWarnings("all")
public final class ViewIds {
  /**
   * ALT holds the lowest value. Every other field equals 2131361792 plus the rank of its name in
   * sorted order, so SYM, ranked 5, is 2131361797, and wrap_content, ranked 505, is 2131362297.
   */
  public static final int ALT = 2131361792;

  /**
   * The line sits among the upper-case names, but the value 2131361831 puts beginning between
   * barrier (…830) and blocking (…832) in sort order. Each value is a written-out literal, so
   * where a line sits in the class has no effect on any number.
   */
  public static final int beginning = 2131361831;

  /**
   * Upper-case letters have lower character codes than lower-case ones, so the six all-capital
   * names take the first six values (…792 to …797) before any lower-case name.
   */
  public static final int CTRL = 2131361793;

  /**
   * Like beginning, this line sits out of place: 2131361939 puts end between edit_query (…938) and
   * end_padder (…940). A name that is a prefix of another sorts first, which is why end comes
   * before end_padder.
   */
  public static final int end = 2131361939;

  /**
   * FUNCTION at …794 follows CTRL at …793, matching plain alphabetical order among the capital
   * names.
   */
  public static final int FUNCTION = 2131361794;

  public static final int META = 2131361795;

  public static final int SHIFT = 2131361796;

  public static final int SYM = 2131361797;

  /**
   * The first lower-case name takes base plus 6. Digit '0' (code 48) sorts below 'C' (code 67), so
   * action0 (…798) comes before actionContainer (…799).
   */
  public static final int action0 = 2131361798;

  /**
   * A capital letter sorts below '_' (code 95), so actionContainer (…799) precedes action_bar
   * (…800) and every other action_ name.
   */
  public static final int actionContainer = 2131361799;

  public static final int action_bar = 2131361800;

  public static final int action_bar_activity_content = 2131361801;

  public static final int action_bar_container = 2131361802;

  public static final int action_bar_root = 2131361803;

  public static final int action_bar_spinner = 2131361804;

  public static final int action_bar_subtitle = 2131361805;

  public static final int action_bar_title = 2131361806;

  public static final int action_container = 2131361807;

  public static final int action_context_bar = 2131361808;

  public static final int action_divider = 2131361809;

  public static final int action_image = 2131361810;

  public static final int action_menu_divider = 2131361811;

  public static final int action_menu_presenter = 2131361812;

  public static final int action_mode_bar = 2131361813;

  public static final int action_mode_bar_stub = 2131361814;

  public static final int action_mode_close_button = 2131361815;

  public static final int action_text = 2131361816;

  public static final int actions = 2131361817;

  public static final int activity_chooser_view_content = 2131361818;

  /**
   * Because each field is a constant expression, these names can be used as switch case labels.
   * The values are all distinct, so any mix of them can share one switch without a duplicate-label
   * compile error.
   */
  public static final int add = 2131361819;

  public static final int adjust_height = 2131361820;

  public static final int adjust_width = 2131361821;

  public static final int alertTitle = 2131361822;

  public static final int all = 2131361823;

  public static final int always = 2131361824;

  public static final int appBar = 2131361825;

  public static final int appBarLayout = 2131361826;

  public static final int appToolbar = 2131361827;

  public static final int async = 2131361828;

  public static final int auto = 2131361829;

  public static final int barrier = 2131361830;

  /**
   * blocking is …832, not …831, because …831 belongs to beginning, whose line appears near the top
   * of the class.
   */
  public static final int blocking = 2131361832;

  public static final int bottom = 2131361833;

  public static final int buttonAbstract = 2131361834;

  public static final int buttonAskQuestion = 2131361835;

  public static final int buttonBottomNavExhibitors = 2131361836;

  public static final int buttonBottomNavHome = 2131361837;

  public static final int buttonBottomNavMyVisits = 2131361838;

  public static final int buttonBottomNavPrograms = 2131361839;

  public static final int buttonBottomNavSpeaker = 2131361840;

  public static final int buttonCamera = 2131361841;

  public static final int buttonCancel = 2131361842;

  public static final int buttonCapture = 2131361843;

  public static final int buttonCreateGroup = 2131361844;

  public static final int buttonDelete = 2131361845;

  public static final int buttonDone = 2131361846;

  public static final int buttonDoneSync = 2131361847;

  public static final int buttonEvaluate = 2131361848;

  public static final int buttonEvaluateSave = 2131361849;

  public static final int buttonFilterSessionType = 2131361850;

  public static final int buttonFlip = 2131361851;

  public static final int buttonGallery = 2131361852;

  public static final int buttonInteract = 2131361853;

  public static final int buttonLogin = 2131361854;

  public static final int buttonModerator = 2131361855;

  public static final int buttonMyVisits = 2131361856;

  public static final int buttonNotes = 2131361857;

  public static final int buttonPanel = 2131361858;

  public static final int buttonRemoveFilters = 2131361859;

  public static final int buttonRetake = 2131361860;

  public static final int buttonSaveListItems = 2131361861;

  public static final int buttonSearch = 2131361862;

  public static final int buttonSend = 2131361863;

  public static final int buttonSendQuestion = 2131361864;

  public static final int buttonSetFilters = 2131361865;

  public static final int buttonSurvey = 2131361866;

  public static final int buttonUnSelectAllListItems = 2131361867;

  public static final int buttonVerifyCode = 2131361868;

  public static final int calendarViewProgram = 2131361869;

  public static final int cameraButtonsContainer = 2131361870;

  public static final int cameraPreview = 2131361871;

  public static final int cancel_action = 2131361872;

  public static final int captured = 2131361873;

  public static final int categorySelectorViewAbstract = 2131361874;

  public static final int center = 2131361875;

  public static final int center_horizontal = 2131361876;

  public static final int center_vertical = 2131361877;

  public static final int chains = 2131361878;

  public static final int chatRootView = 2131361879;

  public static final int checkBoxFilter = 2131361880;

  public static final int checkbox = 2131361881;

  public static final int checkboxSelect = 2131361882;

  public static final int chronometer = 2131361883;

  public static final int circular = 2131361884;

  public static final int clip_horizontal = 2131361885;

  public static final int clip_vertical = 2131361886;

  public static final int collapseActionView = 2131361887;

  /**
   * container (…888) comes before containerAbout (…889) because a name sorts ahead of any longer
   * name that starts with it.
   */
  public static final int container = 2131361888;

  public static final int containerAbout = 2131361889;

  public static final int containerAddress = 2131361890;

  public static final int containerChairmen = 2131361891;

  public static final int containerCurrentEvents = 2131361892;

  public static final int containerDate = 2131361893;

  public static final int containerDetails = 2131361894;

  public static final int containerEmail = 2131361895;

  public static final int containerEntityUtil = 2131361896;

  public static final int containerFirm = 2131361897;

  public static final int containerInteract = 2131361898;

  public static final int containerLogin = 2131361899;

  public static final int containerModerator = 2131361900;

  public static final int containerPhone = 2131361901;

  public static final int containerPresentation = 2131361902;

  public static final int containerProgram = 2131361903;

  public static final int containerQuestion = 2131361904;

  public static final int containerRoom = 2131361905;

  public static final int containerShortBio = 2131361906;

  public static final int containerStand = 2131361907;

  public static final int containerSurvey = 2131361908;

  public static final int containerUpcomingEvents = 2131361909;

  public static final int containerWebsite = 2131361910;

  public static final int content = 2131361911;

  public static final int contentPanel = 2131361912;

  public static final int content_frame = 2131361913;

  public static final int coordinator = 2131361914;

  public static final int custom = 2131361915;

  public static final int customPanel = 2131361916;

  public static final int dark = 2131361917;

  public static final int decor_content_parent = 2131361918;

  public static final int default_activity_button = 2131361919;

  public static final int design_bottom_sheet = 2131361920;

  public static final int design_menu_item_action_area = 2131361921;

  public static final int design_menu_item_action_area_stub = 2131361922;

  public static final int design_menu_item_text = 2131361923;

  public static final int design_navigation_view = 2131361924;

  public static final int dimensions = 2131361925;

  public static final int direct = 2131361926;

  public static final int disableHome = 2131361927;

  public static final int dynamic = 2131361928;

  public static final int editTextCode = 2131361929;

  public static final int editTextEvaluateComment = 2131361930;

  public static final int editTextInput = 2131361931;

  public static final int editTextNoteContent = 2131361932;

  public static final int editTextPassword = 2131361933;

  public static final int editTextQuestion = 2131361934;

  public static final int editTextSearch = 2131361935;

  /**
   * Java names are case-sensitive, so editTextUserName and the next field are two separate
   * constants. 'N' (78) sorts below 'n' (110), giving …936 here and …937 below. Using one name in
   * place of the other compiles without error but yields a different number.
   */
  public static final int editTextUserName = 2131361936;

  /**
   * This field differs from editTextUserName only in the case of one letter, and its value is one
   * higher.
   */
  public static final int editTextUsername = 2131361937;

  public static final int edit_query = 2131361938;

  /**
   * end_padder resumes the run at …940, just after end's …939. From here on, each field's value is
   * 2131361940 plus half the count of lines past this one, with no further gaps.
   */
  public static final int end_padder = 2131361940;

  public static final int enterAlways = 2131361941;

  public static final int enterAlwaysCollapsed = 2131361942;

  public static final int exitUntilCollapsed = 2131361943;

  public static final int expand_activities_button = 2131361944;

  public static final int expandableLayoutActiveCategoryIndicator = 2131361945;

  public static final int expandableLayoutCurrentEvents = 2131361946;

  public static final int expandableLayoutFilterButton = 2131361947;

  public static final int expandableLayoutFilterList = 2131361948;

  /**
   * The shared expandableLayout prefix keeps these seven fields together as one block, …945
   * through …951, ordered by the rest of each name.
   */
  public static final int expandableLayoutParentCategorySelector = 2131361949;

  public static final int expandableLayoutSearchSuggestions = 2131361950;

  public static final int expandableLayoutUpcomingEvents = 2131361951;

  public static final int expanded_menu = 2131361952;

  public static final int fastscroller_bubble = 2131361953;

  public static final int fastscroller_handle = 2131361954;

  public static final int fill = 2131361955;

  public static final int fill_horizontal = 2131361956;

  public static final int fill_vertical = 2131361957;

  public static final int filled = 2131361958;

  public static final int filterContainer = 2131361959;

  public static final int fixed = 2131361960;

  public static final int forever = 2131361961;

  public static final int fragmentContainer = 2131361962;

  public static final int ghost_view = 2131361963;

  public static final int glide_custom_view_target_tag = 2131361964;

  public static final int gone = 2131361965;

  public static final int group_divider = 2131361966;

  public static final int groups = 2131361967;

  public static final int guideVertical = 2131361968;

  public static final int guidelineListItemSelectorSize = 2131361969;

  public static final int home = 2131361970;

  public static final int homeAsUp = 2131361971;

  public static final int horizontal = 2131361972;

  public static final int icon = 2131361973;

  public static final int icon_group = 2131361974;

  public static final int icon_only = 2131361975;

  public static final int ifRoom = 2131361976;

  public static final int image = 2131361977;

  public static final int imageView3 = 2131361978;

  public static final int imageViewActionBarBack = 2131361979;

  public static final int imageViewActionBarNotification = 2131361980;

  public static final int imageViewActionBarProgramMenu = 2131361981;

  public static final int imageViewActionBarShare = 2131361982;

  public static final int imageViewActiveCategoryIndicator = 2131361983;

  public static final int imageViewChairmen = 2131361984;

  public static final int imageViewCurrentEventsExpandIndicator = 2131361985;

  public static final int imageViewExhibitorLocation = 2131361986;

  public static final int imageViewExhibitorLogo = 2131361987;

  public static final int imageViewFacultyImage = 2131361988;

  public static final int imageViewFilterIndicator = 2131361989;

  public static final int imageViewFooter = 2131361990;

  public static final int imageViewHeader = 2131361991;

  public static final int imageViewHomeBottom = 2131361992;

  public static final int imageViewHomeTop = 2131361993;

  public static final int imageViewImage = 2131361994;

  public static final int imageViewIndicator = 2131361995;

  public static final int imageViewIntervention = 2131361996;

  public static final int imageViewMainBackground = 2131361997;

  public static final int imageViewMap = 2131361998;

  public static final int imageViewNote = 2131361999;

  public static final int imageViewPhoto = 2131362000;

  public static final int imageViewSession = 2131362001;

  public static final int imageViewSpeakers = 2131362002;

  public static final int imageViewSplash = 2131362003;

  public static final int imageViewStar = 2131362004;

  public static final int imageViewUpcomingEventsExpandIndicator = 2131362005;

  public static final int imageViewUser = 2131362006;

  /**
   * '_' (95) sorts above every capital letter and below every lower-case one. So
   * imageView_action_bar_code (…2007) follows imageViewUser (…2006), while imageViewerImageView
   * (…2009), with lower-case 'e', comes after both underscore names.
   */
  public static final int imageView_action_bar_code = 2131362007;

  public static final int imageView_right_arrow = 2131362008;

  /**
   * 'e' (101) sorts above '_' (95), so this field follows the two imageView_ names rather than
   * preceding them.
   */
  public static final int imageViewerImageView = 2131362009;

  public static final int imageview_upload_result = 2131362010;

  public static final int include = 2131362011;

  public static final int info = 2131362012;

  public static final int invisible = 2131362013;

  public static final int italic = 2131362014;

  public static final int itemContactImageViewActivityIndicator = 2131362015;

  public static final int itemContactTextViewName = 2131362016;

  public static final int itemConversationImageViewThreadType = 2131362017;

  public static final int itemConversationTextViewMessage = 2131362018;

  public static final int itemConversationTextViewName = 2131362019;

  public static final int item_header = 2131362020;

  public static final int item_touch_helper_previous_elevation = 2131362021;

  public static final int labeled = 2131362022;

  public static final int largeLabel = 2131362023;

  public static final int layoutRoot = 2131362024;

  public static final int left = 2131362025;

  public static final int light = 2131362026;

  /**
   * line1 and line3 sit next to each other at …2027 and …2028, because values follow the sorted
   * names that exist here, not any numbering inside the names.
   */
  public static final int line1 = 2131362027;

  public static final int line3 = 2131362028;

  public static final int linearCode = 2131362029;

  public static final int linearCreateGroup = 2131362030;

  public static final int linearDownloadProgress = 2131362031;

  public static final int linearInputContainer = 2131362032;

  public static final int linearLoginForm = 2131362033;

  public static final int linearLoginProcess = 2131362034;

  public static final int linearProcess = 2131362035;

  public static final int linearUploadProgress = 2131362036;

  public static final int linear_form = 2131362037;

  public static final int linear_message = 2131362038;

  public static final int linear_time = 2131362039;

  public static final int linear_upload_progress = 2131362040;

  public static final int listItemSelectorViewAbstract = 2131362041;

  public static final int listMode = 2131362042;

  public static final int listRecyclerView = 2131362043;

  public static final int listWithSearchRecyclerView = 2131362044;

  public static final int listWithSearchSearchView = 2131362045;

  public static final int listWithSearchSwipeResearch = 2131362046;

  public static final int list_item = 2131362047;

  public static final int loginView = 2131362048;

  public static final int masked = 2131362049;

  /**
   * The md_ prefix groups sixteen fields into one block, …2050 through …2065. Within the block
   * they are ordered by what follows the prefix, for example md_buttonDefaultNegative before
   * md_buttonDefaultNeutral, since "Neg" sorts below "Neu".
   */
  public static final int md_buttonDefaultNegative = 2131362050;

  public static final int md_buttonDefaultNeutral = 2131362051;

  public static final int md_buttonDefaultPositive = 2131362052;

  public static final int md_content = 2131362053;

  public static final int md_contentListViewFrame = 2131362054;

  public static final int md_contentRecyclerView = 2131362055;

  public static final int md_contentScrollView = 2131362056;

  public static final int md_control = 2131362057;

  public static final int md_customViewFrame = 2131362058;

  public static final int md_icon = 2131362059;

  public static final int md_label = 2131362060;

  public static final int md_minMax = 2131362061;

  public static final int md_promptCheckbox = 2131362062;

  public static final int md_root = 2131362063;

  public static final int md_title = 2131362064;

  public static final int md_titleFrame = 2131362065;

  public static final int media_actions = 2131362066;

  public static final int message = 2131362067;

  public static final int middle = 2131362068;

  public static final int mini = 2131362069;

  /**
   * mtrl_child_content_container (…2070) comes after mini (…2069) because 't' sorts above 'i' at
   * the second character.
   */
  public static final int mtrl_child_content_container = 2131362070;

  public static final int mtrl_internal_children_alpha_tag = 2131362071;

  public static final int multiply = 2131362072;

  public static final int navigation_header_container = 2131362073;

  public static final int networkingContainerNavigation = 2131362074;

  public static final int networkingImageViewContacts = 2131362075;

  public static final int networkingImageViewConversations = 2131362076;

  public static final int networkingMessageContainer = 2131362077;

  public static final int networkingTextViewDisabledNetworking = 2131362078;

  public static final int networkingTextViewUnreadMessagesCounter = 2131362079;

  public static final int networkingViewPager = 2131362080;

  public static final int never = 2131362081;

  public static final int none = 2131362082;

  public static final int normal = 2131362083;

  public static final int notification_background = 2131362084;

  public static final int notification_main_column = 2131362085;

  public static final int notification_main_column_container = 2131362086;

  public static final int outline = 2131362087;

  public static final int packed = 2131362088;

  /**
   * parallax (…2089) precedes parent (…2090) because 'a' sorts below 'e' at the fourth character.
   * Closely spelled names can still sit several values apart when other names fall between them.
   */
  public static final int parallax = 2131362089;

  public static final int parent = 2131362090;

  public static final int parentContainer = 2131362091;

  public static final int parentPanel = 2131362092;

  public static final int parent_matrix = 2131362093;

  public static final int pdfView = 2131362094;

  public static final int percent = 2131362095;

  public static final int pin = 2131362096;

  public static final int progressBar = 2131362097;

  public static final int progressBarChairmen = 2131362098;

  public static final int progressBarDownload = 2131362099;

  public static final int progressBarExhibitor = 2131362100;

  public static final int progressBarHome = 2131362101;

  public static final int progressBarIntervention = 2131362102;

  public static final int progressBarLogin = 2131362103;

  public static final int progressBarQuestion = 2131362104;

  public static final int progressBarSession = 2131362105;

  public static final int progressBarSpeakers = 2131362106;

  public static final int progress_circular = 2131362107;

  public static final int progress_horizontal = 2131362108;

  public static final int radio = 2131362109;

  /**
   * ratingBarEvaluate takes …2110 and the recycle/recycler fields follow. recycleViewMessage
   * (…2111) sorts before recyclerViewAbstract (…2113) because 'V' (86) is below 'r' (114).
   */
  public static final int ratingBarEvaluate = 2131362110;

  public static final int recycleViewMessage = 2131362111;

  public static final int recycleViewRecipientSelector = 2131362112;

  public static final int recyclerViewAbstract = 2131362113;

  public static final int recyclerViewCategories = 2131362114;

  public static final int recyclerViewChairmen = 2131362115;

  public static final int recyclerViewCurrentEvents = 2131362116;

  public static final int recyclerViewDocuments = 2131362117;

  public static final int recyclerViewExhibitor = 2131362118;

  public static final int recyclerViewFaculty = 2131362119;

  public static final int recyclerViewFilterButtons = 2131362120;

  public static final int recyclerViewFilterItems = 2131362121;

  public static final int recyclerViewListItems = 2131362122;

  public static final int recyclerViewMessages = 2131362123;

  public static final int recyclerViewPresentation = 2131362124;

  public static final int recyclerViewProgram = 2131362125;

  public static final int recyclerViewSearchSuggestions = 2131362126;

  public static final int recyclerViewUpcomingEvents = 2131362127;

  public static final int right = 2131362128;

  public static final int right_icon = 2131362129;

  public static final int right_side = 2131362130;

  public static final int rootBottomNav = 2131362131;

  public static final int rootViewHome = 2131362132;

  public static final int save_image_matrix = 2131362133;

  public static final int save_non_transition_alpha = 2131362134;

  public static final int save_scale_type = 2131362135;

  public static final int screen = 2131362136;

  public static final int scroll = 2131362137;

  public static final int scrollIndicatorDown = 2131362138;

  /**
   * The scroll names run …2137 to …2143. scrollIndicatorDown (…2138) precedes scrollIndicatorUp
   * (…2139) on 'D' below 'U', and scrollable (…2143) follows scrollViewRoot (…2142) because
   * lower-case 'a' sorts above capital 'V'.
   */
  public static final int scrollIndicatorUp = 2131362139;

  public static final int scrollView = 2131362140;

  public static final int scrollViewHome = 2131362141;

  public static final int scrollViewRoot = 2131362142;

  public static final int scrollable = 2131362143;

  public static final int searchContainer = 2131362144;

  public static final int searchProgramsView = 2131362145;

  public static final int searchViewAbstract = 2131362146;

  public static final int searchViewExhibitors = 2131362147;

  public static final int searchViewFaculty = 2131362148;

  public static final int searchViewMain = 2131362149;

  public static final int search_badge = 2131362150;

  public static final int search_bar = 2131362151;

  public static final int search_button = 2131362152;

  public static final int search_close_btn = 2131362153;

  public static final int search_edit_frame = 2131362154;

  public static final int search_go_btn = 2131362155;

  public static final int search_mag_icon = 2131362156;

  public static final int search_plate = 2131362157;

  public static final int search_src_text = 2131362158;

  public static final int search_voice_btn = 2131362159;

  public static final int select_dialog_listview = 2131362160;

  public static final int selected = 2131362161;

  public static final int separator = 2131362162;

  public static final int separatorCancel = 2131362163;

  public static final int shortcut = 2131362164;

  public static final int showCustom = 2131362165;

  public static final int showHome = 2131362166;

  public static final int showTitle = 2131362167;

  public static final int smallLabel = 2131362168;

  public static final int snackbar_action = 2131362169;

  public static final int snackbar_text = 2131362170;

  public static final int snap = 2131362171;

  public static final int snapMargins = 2131362172;

  public static final int spacer = 2131362173;

  public static final int split_action_bar = 2131362174;

  public static final int spread = 2131362175;

  public static final int spread_inside = 2131362176;

  public static final int src_atop = 2131362177;

  public static final int src_in = 2131362178;

  public static final int src_over = 2131362179;

  public static final int standard = 2131362180;

  public static final int start = 2131362181;

  public static final int status_bar_latest_event_content = 2131362182;

  public static final int stretch = 2131362183;

  public static final int submenuarrow = 2131362184;

  public static final int submit_area = 2131362185;

  /**
   * The swipeRefresh block spans …2186 to …2193, eight fields ordered by their suffixes.
   */
  public static final int swipeRefreshAbstract = 2131362186;

  public static final int swipeRefreshDocuments = 2131362187;

  public static final int swipeRefreshExhibitor = 2131362188;

  public static final int swipeRefreshFaculty = 2131362189;

  public static final int swipeRefreshList = 2131362190;

  public static final int swipeRefreshMessages = 2131362191;

  public static final int swipeRefreshPrograms = 2131362192;

  public static final int swipeRefreshWebViewer = 2131362193;

  public static final int switchNetworkAbility = 2131362194;

  public static final int tabLayout = 2131362195;

  public static final int tabMode = 2131362196;

  public static final int tableLayoutHome = 2131362197;

  public static final int tag_transition_group = 2131362198;

  public static final int tag_unhandled_key_event_manager = 2131362199;

  public static final int tag_unhandled_key_listeners = 2131362200;

  /**
   * text (…2201), text2 (…2202) and textSpacerNoButtons (…2203) follow the prefix-first rule, then
   * '2' (50) below 'S' (83).
   */
  public static final int text = 2131362201;

  public static final int text2 = 2131362202;

  public static final int textSpacerNoButtons = 2131362203;

  public static final int textSpacerNoTitle = 2131362204;

  public static final int textStart = 2131362205;

  /**
   * The textView names form the largest contiguous block, from textViewAbout at …2206 to
   * textViewtime at …2264, fifty-nine values in all.
   */
  public static final int textViewAbout = 2131362206;

  public static final int textViewAbstractTitle = 2131362207;

  public static final int textViewAbstractTypeTheme = 2131362208;

  public static final int textViewActionBarLogin = 2131362209;

  public static final int textViewActionBarMessages = 2131362210;

  public static final int textViewActionBarNotificationCounter = 2131362211;

  public static final int textViewActionBarQR = 2131362212;

  public static final int textViewActionBarTitle = 2131362213;

  public static final int textViewAddress = 2131362214;

  public static final int textViewChairmen = 2131362215;

  public static final int textViewChairmenHeader = 2131362216;

  public static final int textViewCity = 2131362217;

  public static final int textViewConvoName = 2131362218;

  public static final int textViewCurrentEventsErrorHint = 2131362219;

  public static final int textViewDate = 2131362220;

  public static final int textViewDescription = 2131362221;

  public static final int textViewDetails = 2131362222;

  public static final int textViewDownloadTitle = 2131362223;

  public static final int textViewEmail = 2131362224;

  public static final int textViewError = 2131362225;

  public static final int textViewEvaluateTitle = 2131362226;

  public static final int textViewExhibitor = 2131362227;

  public static final int textViewExhibitorFirm = 2131362228;

  public static final int textViewExhibitorStand = 2131362229;

  public static final int textViewExhibitorType = 2131362230;

  public static final int textViewFName = 2131362231;

  public static final int textViewFacultyFullName = 2131362232;

  public static final int textViewFirm = 2131362233;

  public static final int textViewFullName = 2131362234;

  public static final int textViewFullNamePresentation = 2131362235;

  public static final int textViewIntervention = 2131362236;

  public static final int textViewLabel = 2131362237;

  public static final int textViewLastMessage = 2131362238;

  public static final int textViewLoginContinue = 2131362239;

  public static final int textViewLoginError = 2131362240;

  public static final int textViewLoginErrorMsg = 2131362241;

  public static final int textViewLoginMessage = 2131362242;

  public static final int textViewMessage = 2131362243;

  public static final int textViewName = 2131362244;

  public static final int textViewNoConnection = 2131362245;

  public static final int textViewPhone = 2131362246;

  public static final int textViewPosition = 2131362247;

  public static final int textViewProgress = 2131362248;

  public static final int textViewProgressBarDescriptionHome = 2131362249;

  public static final int textViewRoom = 2131362250;

  public static final int textViewSender = 2131362251;

  public static final int textViewSession = 2131362252;

  public static final int textViewSessionDescription = 2131362253;

  public static final int textViewShortBio = 2131362254;

  public static final int textViewSpeakers = 2131362255;

  public static final int textViewStand = 2131362256;

  public static final int textViewStartTime = 2131362257;

  public static final int textViewText = 2131362258;

  /**
   * textViewTime (…2259) and textViewtime further down are separate fields that differ only in the
   * case of one letter. Each resolves to its own number.
   */
  public static final int textViewTime = 2131362259;

  public static final int textViewTitle = 2131362260;

  public static final int textViewType = 2131362261;

  public static final int textViewUpcomingEventsErrorHint = 2131362262;

  public static final int textViewWebsite = 2131362263;

  /**
   * Lower-case 't' (116) sorts above every capital letter, so textViewtime lands after
   * textViewWebsite (…2263) at …2264, five values past textViewTime (…2259).
   */
  public static final int textViewtime = 2131362264;

  /**
   * text_input_password_toggle (…2265) sorts after every textView name because '_' is above
   * capital 'V'. It comes before textinput_counter (…2266) because '_' is below lower-case 'i'.
   */
  public static final int text_input_password_toggle = 2131362265;

  public static final int textinput_counter = 2131362266;

  public static final int textinput_error = 2131362267;

  public static final int textinput_helper_text = 2131362268;

  public static final int textview_indicator_text = 2131362269;

  public static final int time = 2131362270;

  public static final int title = 2131362271;

  public static final int titleDividerNoCustom = 2131362272;

  public static final int title_template = 2131362273;

  public static final int toolbarListImageViewActionCreateGroup = 2131362274;

  public static final int top = 2131362275;

  public static final int topPanel = 2131362276;

  public static final int touch_outside = 2131362277;

  /**
   * The transition_ fields occupy …2278 to …2282 in suffix order: current_scene, layout_save,
   * position, scene_layoutid_cache, transform.
   */
  public static final int transition_current_scene = 2131362278;

  public static final int transition_layout_save = 2131362279;

  public static final int transition_position = 2131362280;

  public static final int transition_scene_layoutid_cache = 2131362281;

  public static final int transition_transform = 2131362282;

  public static final int uniform = 2131362283;

  public static final int unlabeled = 2131362284;

  public static final int up = 2131362285;

  public static final int useLogo = 2131362286;

  /**
   * The viewPager fields take …2287 to …2290. Any reader that stored one of these numbers, rather
   * than the name, sees a different field if a name is added earlier in sort order and the values
   * after it shift.
   */
  public static final int viewPagerCalendar = 2131362287;

  public static final int viewPagerMyVisits = 2131362288;

  public static final int viewPagerPrograms = 2131362289;

  public static final int viewPagerSearchResults = 2131362290;

  public static final int view_offset_helper = 2131362291;

  public static final int visible = 2131362292;

  /**
   * webView (…2293) comes before wide (…2294) because 'e' sorts below 'i' at the second character.
   */
  public static final int webView = 2131362293;

  public static final int wide = 2131362294;

  public static final int withText = 2131362295;

  public static final int wrap = 2131362296;

  /**
   * The last field takes the highest value, 2131362297, which is 2131361792 plus 505. That equals
   * the 506 fields minus one, so the values run with no gap and no repeat. All values sit well
   * below Integer.MAX_VALUE (2147483647), so each literal needs no long suffix.
   */
  public static final int wrap_content = 2131362297;
}
