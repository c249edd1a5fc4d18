package com.zoho.apptics.feedback;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int appticsDrawable = 0x7f04003a;
		public static final int appticsUri = 0x7f040042;
		public static final int arrowFillColor = 0x7f040044;
		public static final int feedbackAttachmentBg = 0x7f0401f3;
		public static final int feedbackAttachmentDeleteIconColor = 0x7f0401f4;
		public static final int feedbackAttachmentNameTextColor = 0x7f0401f5;
		public static final int feedbackAttachmentSizeTextColor = 0x7f0401f6;
		public static final int feedbackBottomBarColor = 0x7f0401f7;
		public static final int feedbackBottomBarIconColor = 0x7f0401f8;
		public static final int feedbackBottomBarIconSelectedStateColor = 0x7f0401f9;
		public static final int feedbackDividerColor = 0x7f0401fa;
		public static final int feedbackHintTextColor = 0x7f0401fb;
		public static final int feedbackLogsViewButtonColor = 0x7f0401fc;
		public static final int feedbackProgressIndicatorColor = 0x7f0401fd;
		public static final int feedbackProgressTrackColor = 0x7f0401fe;
		public static final int feedbackSpinnerArrowColor = 0x7f0401ff;
		public static final int feedbackSpinnerPopupBgColor = 0x7f040200;
		public static final int rectanglePaintColor = 0x7f0403df;
		public static final int rectanglePaintStrokeWidth = 0x7f0403e0;
		public static final int scribblePaintColor = 0x7f0403f3;
		public static final int scribblePaintStrokeWidth = 0x7f0403f4;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int apptics_attachment_thumb_size = 0x7f07006d;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int apptics_ic_arrow = 0x7f080084;
		public static final int apptics_ic_attachment = 0x7f080085;
		public static final int apptics_ic_back_arrow = 0x7f080086;
		public static final int apptics_ic_blur = 0x7f080087;
		public static final int apptics_ic_brush = 0x7f080088;
		public static final int apptics_ic_close = 0x7f080089;
		public static final int apptics_ic_done = 0x7f08008a;
		public static final int apptics_ic_rectangle = 0x7f08008b;
		public static final int apptics_ic_scribble = 0x7f08008c;
		public static final int apptics_ic_send = 0x7f08008d;
		public static final int apptics_ic_submit = 0x7f08008e;
		public static final int feedback_notification_icon = 0x7f0800ca;
		public static final int ic_mask_disabled = 0x7f080169;
		public static final int za_attachment_border = 0x7f0802ad;
	}

	public static final class id {
		private id() {
		}

		public static final int arrow = 0x7f0900b0;
		public static final int attachmentHeader = 0x7f0900c8;
		public static final int attachmentIcon = 0x7f0900c9;
		public static final int attachmentItem = 0x7f0900ca;
		public static final int attachmentLayout = 0x7f0900cb;
		public static final int attachmentListItemLayout = 0x7f0900cc;
		public static final int attachmentMainTitle = 0x7f0900cd;
		public static final int attachmentSubTitle = 0x7f0900ce;
		public static final int attachments_list = 0x7f0900dc;
		public static final int blur = 0x7f090100;
		public static final int bottomBar = 0x7f090102;
		public static final int clear = 0x7f09014c;
		public static final int closeIcon = 0x7f090156;
		public static final int diagnosisActivityListView = 0x7f0901db;
		public static final int diagnosisFragmentLayout = 0x7f0901dc;
		public static final int diagnosisFragmentProgressBar = 0x7f0901dd;
		public static final int diagnosticInfoDivider = 0x7f0901de;
		public static final int diagnosticInfoLayout = 0x7f0901df;
		public static final int diagnosticInfoSwitch = 0x7f0901e0;
		public static final int diagnosticInfoText = 0x7f0901e1;
		public static final int diagnosticViewButton = 0x7f0901e2;
		public static final int feedbackMessage = 0x7f09026b;
		public static final int linearLayout = 0x7f090334;
		public static final int loader = 0x7f090341;
		public static final int log = 0x7f090349;
		public static final int logsDivider = 0x7f090351;
		public static final int mailLayout = 0x7f090355;
		public static final int mailLayoutDivider = 0x7f090356;
		public static final int mailLayoutItemView = 0x7f090357;
		public static final int middleGuideline = 0x7f090386;
		public static final int ok = 0x7f0903f2;
		public static final int radioLayout = 0x7f09047d;
		public static final int rectangle = 0x7f090480;
		public static final int scribble = 0x7f090512;
		public static final int scribblingView = 0x7f090513;
		public static final int sendItem = 0x7f090539;
		public static final int smartMask = 0x7f090575;
		public static final int systemLogsDivider = 0x7f0905bf;
		public static final int systemLogsLayout = 0x7f0905c0;
		public static final int systemLogsSwitch = 0x7f0905c1;
		public static final int systemLogsText = 0x7f0905c2;
		public static final int systemLogsViewButton = 0x7f0905c3;
		public static final int toolbar = 0x7f090657;
		public static final int toolbar_back_action = 0x7f09065a;
		public static final int toolbar_title = 0x7f09065b;
	}

	public static final class layout {
		private layout() {
		}

		public static final int activity_apptics_feedback_activity = 0x7f0c0026;
		public static final int activity_apptics_feedback_diagnostics = 0x7f0c0027;
		public static final int activity_apptics_image_annotation = 0x7f0c0028;
		public static final int appcompat_progress_loader = 0x7f0c003f;
		public static final int log_list_heading_item = 0x7f0c0108;
		public static final int log_list_item = 0x7f0c0109;
		public static final int progress_loader = 0x7f0c014d;
		public static final int za_attachment_item = 0x7f0c0164;
		public static final int za_mail_spinner_layout = 0x7f0c0165;
	}

	public static final class string {
		private string() {
		}

		public static final int apptics_anonymous_alert = 0x7f120061;
		public static final int apptics_attachment_limit_exceeded = 0x7f120062;
		public static final int apptics_attachments = 0x7f120063;
		public static final int apptics_choose_account_name = 0x7f120064;
		public static final int apptics_feedback_accessory_title_diagnosticinfo = 0x7f12006c;
		public static final int apptics_feedback_accessory_title_systemlogs = 0x7f12006d;
		public static final int apptics_feedback_failure = 0x7f12006e;
		public static final int apptics_feedback_label_title_anonymous = 0x7f12006f;
		public static final int apptics_feedback_navbar_title_diagnosticinfo = 0x7f120070;
		public static final int apptics_feedback_navbar_title_feedback = 0x7f120071;
		public static final int apptics_feedback_navbar_title_reportbug = 0x7f120072;
		public static final int apptics_feedback_navbar_title_systemlogs = 0x7f120073;
		public static final int apptics_feedback_progress = 0x7f120074;
		public static final int apptics_feedback_retry = 0x7f120075;
		public static final int apptics_feedback_success = 0x7f120076;
		public static final int apptics_feedback_textview_placeholder = 0x7f120077;
		public static final int apptics_image_processing_progress = 0x7f120078;
		public static final int apptics_invalid_file = 0x7f120079;
		public static final int apptics_invalid_file_format = 0x7f12007a;
		public static final int apptics_max_file_size = 0x7f12007b;
		public static final int apptics_network_error = 0x7f12007c;
		public static final int apptics_no_txt_warning = 0x7f12007d;
		public static final int apptics_no_txt_warning_action = 0x7f12007e;
		public static final int apptics_shake_alert_dont_show_again = 0x7f12008f;
		public static final int apptics_shake_alert_title = 0x7f120090;
		public static final int apptics_something_went_wrong = 0x7f120091;
		public static final int apptics_thank_you = 0x7f120092;
		public static final int log_view = 0x7f120195;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] AppticsImageAnnotation = {
			0x7f04003a, 0x7f040042, 0x7f040044, 0x7f0403df,
			0x7f0403e0, 0x7f0403f3, 0x7f0403f4
		};
		public static final int AppticsImageAnnotation_appticsDrawable = 0;
		public static final int AppticsImageAnnotation_appticsUri = 1;
		public static final int AppticsImageAnnotation_arrowFillColor = 2;
		public static final int AppticsImageAnnotation_rectanglePaintColor = 3;
		public static final int AppticsImageAnnotation_rectanglePaintStrokeWidth = 4;
		public static final int AppticsImageAnnotation_scribblePaintColor = 5;
		public static final int AppticsImageAnnotation_scribblePaintStrokeWidth = 6;
	}

	public static final class color {
		private color() {
		}

		public static final int appticsAttachmentBorderSolid = 0x7f06002e;
		public static final int appticsAttachmentBorderStroke = 0x7f06002f;
		public static final int appticsDarkerGray = 0x7f060030;
		public static final int appticsIconTint = 0x7f060031;
		public static final int appticsIconTintSelected = 0x7f060032;
		public static final int appticsTextColorPrimary = 0x7f060033;
		public static final int appticsTextColorSecondary = 0x7f060034;
		public static final int apptics_arrow_color = 0x7f060035;
		public static final int apptics_box_color = 0x7f060036;
		public static final int apptics_scribble_color = 0x7f060037;
	}

	public static final class menu {
		private menu() {
		}

		public static final int apptics_feedback_menu = 0x7f0e0004;
		public static final int apptics_image_annotation_menu = 0x7f0e0005;
	}

	public static final class style {
		private style() {
		}

		public static final int AppticsFeedbackTheme = 0x7f130012;
	}
}
