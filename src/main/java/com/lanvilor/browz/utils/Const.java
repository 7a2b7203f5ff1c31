/*
 * Holds the key names, service codes and status codes that the app exchanges with its web service,
 * grouped under the nested Gateway class. The String fields are key names. Each enum pairs a
 * constant with the string or number that its toString returns. The int-coded enums add a
 * valueOf(int) that maps a received code back to a constant, or to null when no constant matches.
 * Only WEB_SERVICE_URL is computed at run time, from an app string resource, so it needs the
 * application context to exist when Gateway is initialised.
 */
package com.lanvilor.browz.utils;

import android.provider.BaseColumns;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;

/**
 * Implementing BaseColumns makes its _ID and _COUNT column names reachable through Const as well;
 * no member shown here uses them.
 */
public final class Const implements BaseColumns
{
	/**
	 * Carries no attached value, so only the constant itself identifies the action.
	 */
	public enum PendingAction
	{
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	/**
	 * Every key and enum lives in this nested class; Const itself declares nothing else besides
	 * PendingAction.
	 */
	public static final class Gateway
	{
		public static final String PASSWORD = "Password";
		public static final String JOIN_US_LINK = "joinUsURL";
		public static final String JOIN_US_PUBLISH = "joinUsPublish";
		public static final String JOIN_US_KEY = "joinUsKey";
		public static final String USER_DETAIL = "UserDetail";
		public static final String ID = "id";
		public static final String NEWS_TITLE = "Title";
		/**
		 * NEWS_SHORT_DESC, NEWS_DETAIL_DESC and BRANCH_DESCRIPTION all equal "Description", and
		 * NEWS_PUBLISHED, PUSH_PUBLISHED, PUBLISH and PUBLISHED all equal "Publish", so code
		 * reading these keys cannot tell the variants apart by key alone.
		 */
		public static final String NEWS_SHORT_DESC = "Description";
		public static final String NEWS_START_DATE = "StartDate";
		public static final String NEWS_END_DATE = "EndDate";
		public static final String NEWS_IMAGE = "Image";
		public static final String NEWS_PUBLISHED = "Publish";
		public static final String ATTR_VALUE_ID = "AttrValueId";
		/**
		 * NEWS_ID, BRANCH_ID, USER_ID, CITY_ID, DISTRICT_ID and COUNTRY_ID are all "ObjectId", so
		 * a map keyed by these strings can hold only one of them at a time.
		 */
		public static final String NEWS_ID = "ObjectId";
		public static final String EMP_ID = "EmpId";
		public static final String NEWS_DETAIL_DESC = "Description";
		public static final String EXPIRED_SESSION_ID = "expiredSessionId";
		public static final String USER_NAME = "UserName";
		public static final String SERVICE_TYPE = "ServiceType";
		public static final String STATUS = "Status";
		/**
		 * ADDRESS and BRANCH_ADDRESS, NAME and BRANCH_NAME, CODE and BRANCH_CODE, IMAGE and
		 * NEWS_IMAGE, and BODY and PUSH_MSG are further pairs with identical values.
		 */
		public static final String ADDRESS = "Address";
		public static final String PHONE = "Phone";
		public static final String EMAILID = "EmailId";
		public static final String LATITUDE = "Latitude";
		public static final String CODE = "Code";
		public static final String RATING = "Rating";
		public static final String BRANCH_ADDRESS = "Address";
		public static final String BRANCH_NAME = "Name";
		public static final String BODY = "Body";
		public static final String BRANCH_DISTRICT = "District";
		public static final String TIMING = "Timings";
		public static final String SUBJECT = "Subject";
		public static final String BRANCH_ID = "ObjectId";
		public static final String USER_ID = "ObjectId";
		public static final String BRANCH_CODE = "Code";
		public static final String EMAIL = "Email";
		public static final String BRANCH_DESCRIPTION = "Description";
		public static final String LONGITUDE = "Longitude";
		public static final String QR_CODE = "QRCode";
		public static final String MESSAGE = "Message";
		public static final String NAME = "Name";
		public static final String IMAGE = "Image";
		public static final String BRANCH_IMAGE = "GalleryImages";
		public static final String SESSION_ID = "SessionId";
		public static final String RULE_ID = "RuleId";
		public static final String LOGGED_IN_EMAIL = "LoggedInEmail";
		public static final String CUSTOMER_TIER_ID = "customerTierId";
		public static final String DOB = "DOB";
		public static final String GENDER = "Gender";
		public static final String FIRSTNAME = "FirstName";
		public static final String LASTNAME = "LastName";
		public static final String NAME_ABBRIVATION = "NameAbbr";
		public static final String HEIGHT = "Height";
		public static final String WIDTH = "Width";
		public static final String FLOOR_IMAGE_URL = "FLOOR_IMAGE_URL";
		public static final String PUSH_PUBLISHED = "Publish";
		public static final String PUSH_ID = "PushId";
		public static final String PUSH_MSG = "Body";
		public static final String PUSH_TYPE = "Type";
		public static final String PUSH_START_DATE = "StartDate";
		public static final String PUSH_END_DATE = "EndDate";
		public static final String MERCHANT_ID = "MerchantId";
		public static final String UPDATE_CHECK = "UpdateCheck";
		public static final String SPEC_LAST_START = "Notif_LastStart";
		public static final String CITY_ID = "ObjectId";
		public static final String DISTRICT_ID = "ObjectId";
		public static final String FLOOR_IMAGE_WIDTH = "FLOOR_IMAGE_WIDTH";
		public static final String FLOOR_IMAGE_HEIGHT = "FLOOR_IMAGE_HEIGHT";
		public static final String SHAREDESCRIPTION = "SHAREDESCRIPTION";
		public static final String SHARETITLE = "SHARETITLE";
		public static final String SHARELINK = "SHARELINK";
		public static final String SHAREONLINEURL = "SHAREONLINEURL";
		public static final String SHARELOCALURL = "SHARELOCALURL";
		public static final String SHAREVIEWMODE = "SHAREVIEWMODE";
		public static final String MODIFICATION_DATE = "ModificationDate";
		public static final String DEVICE = "Device";
		public static final String DEVICE_NAME = "Android";
		public static final String PUBLISH = "Publish";
		public static final String PUBLISHED = "Publish";
		public static final String JOIN_US = "JOIN_US";
		/**
		 * Read from the cfgWebServiceURL resource through LoyaltierApp.getAppContext() when
		 * Gateway is initialised. The literal String fields above are compile-time constants that
		 * Java inlines, so reading them does not initialise Gateway. Reading this field does
		 * initialise it, and the nested enums are initialised separately from Gateway.
		 */
		public static final String WEB_SERVICE_URL = LoyaltierApp.getAppContext().getString(R.string.cfgWebServiceURL);
		public static final String PUSH_DATA = "PUSH_DATA";
		public static final String COUNTRY_ID = "ObjectId";

		public static enum ForgetPasswordStatus
		{
			/**
			 * Codes 0, 1 and 2 map to these constants; toString gives the code as text, so
			 * SUCCESSFUL prints "1" rather than its name.
			 */
			NOT_SUCCESSFUL(0), SUCCESSFUL(1), USER_NOT_FOUND(2);

			private int	status;

			ForgetPasswordStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			/**
			 * Scans values() in declaration order and returns the first constant whose code equals
			 * pStatus: 2 gives USER_NOT_FOUND and 7 gives null, so callers must check for null.
			 * This overloads the built-in valueOf(String), which still matches the constant name,
			 * not the code.
			 */
			public static ForgetPasswordStatus valueOf(int pStatus)
			{
				for (ForgetPasswordStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		public static enum Gender
		{

			/**
			 * MALE is 1 and FEMALE is 0, so FEMALE.toString() is "0".
			 */
			MALE(1), FEMALE(0);

			private int	gType;

			Gender(int type)
			{
				gType = type;
			}
			public String toString()
			{
				return String.valueOf(gType);
			}

			/**
			 * Uses the same linear scan as the other valueOf(int) methods; an unknown code such as
			 * 2 yields null.
			 */
			public static Gender valueOf(int _gType)
			{
				for (Gender type : values())
				{
					if (type.gType == _gType)

					{
						return type;
					}
				}
				return null;
			}
		}

		public static enum AboutUsResources
		{
			/**
			 * Here toString returns a stored key that equals the constant name.
			 */
			ABOUT_US_IMAGE("ABOUT_US_IMAGE"), ABOUT_US_DESC("ABOUT_US_DESC");

			private String	entity;

			AboutUsResources(String pEntity)
			{
				entity = pEntity;
			}

			@Override
			public String toString()
			{
				return entity;
			}
		}

		public static enum ServiceType
		{
			/**
			 * Most stored strings equal the constant names, but CARD_IMAGE holds
			 * "MERCHANT_CARD_IMAGE", NEWS holds "News" and the two push entries hold lowercase
			 * strings. Use toString, not name(), to get them. Enum.valueOf(String) finds constants
			 * by name, so valueOf("News") throws IllegalArgumentException rather than returning
			 * NEWS.
			 */
			HOME("HOME"), CHECK_IN_QR("CHECK_IN_QR"), CHECKIN_DISTANCE("CHECKIN_DISTANCE"), BRANCH("BRANCH"), GALLERY_IMAGE(
					"GALLERY_IMAGE"), COUNTRY("COUNTRY"), CITY("CITY"), DISTRICT("DISTRICT"), USER_VALIDATION(
					"USER_VALIDATION"), SIGN_UP("SIGN_UP"), FORGOT_PASSWORD("FORGOT_PASSWORD"), SIGN_IN("SIGN_IN"), USER_DETAIL(
					"USER_DETAIL"), SIGN_OUT("SIGN_OUT"), USER_EDIT("USER_EDIT"), GET_FLOOR_PLAN("GET_FLOOR_PLAN"), CHANGE_USER_PIC(
					"CHANGE_USER_PIC"), STAMPTIER_DESIGN("STAMPTIER_DESIGN"), POINTIER_DESIGN("POINTIER_DESIGN"), GET_STAMP_RULE_ID(
					"GET_STAMP_RULE_ID"), GET_USER_STAMPS("GET_USER_STAMPS"), RULE_BENEFITS("RULE_BENEFITS"), EARN_STAMP_BY_STAFF(
					"EARN_STAMP_BY_STAFF"), GET_USER_POINTS("GET_USER_POINTS"), COUPON_PROTOTYPE_DESIGN(
					"COUPON_PROTOTYPE_DESIGN"), GET_COUPONS("GET_COUPONS"), CHECK_USER_TIER("CHECK_USER_TIER"), QR_SCAN(
					"QR_SCAN"), GET_POINTIER_RULE_ID("GET_POINTIER_RULE_ID"), EARN_POINTS_BY_STAFF("EARN_POINTS_BY_STAFF"), POINTIER_REDEEM(
					"POINTIER_REDEEM"), POINTIER_REDEEM_COUPON("POINTIER_REDEEM_COUPON"), REDEEM_COUPON_BY_STAFF(
					"REDEEM_COUPON_BY_STAFF"), CATEGORY("CATEGORY"), PRODUCT("PRODUCT"), PRODUCT_CATEGORY("PRODUCT_CATEGORY"), CHECKOUT_COSTS(
					"CHECKOUT_COSTS"), COUPON_ITEMS("COUPON_ITEMS"), PLACE_ORDER("PLACE_ORDER"), PLACE_ORDER_QUEUE(
					"PLACE_ORDER_QUEUE"), UPDATE_CHECK("UPDATE_CHECK"), APP_SAVE_RESERVATION("APP_SAVE_RESERVATION"), APP_GET_RESERVED_TABLES_IDS(
					"APP_GET_RESERVED_TABLES_IDS"), APP_TABLE_RESERVATIONS_BY_CUSTOMER("APP_TABLE_RESERVATIONS_BY_CUSTOMER"), APP_CHANGE_BOOKING_STATUS(
					"APP_CHANGE_BOOKING_STATUS"), TIER_DETAIL("TIER_DETAIL"), CARD_IMAGE("MERCHANT_CARD_IMAGE"), MERCHANT_CARD_LOGO(
					"MERCHANT_CARD_LOGO"), MERCHANT_LOGO("MERCHANT_LOGO"), ABOUT_US("ABOUT_US"), SUBSCRIBE("SUBSCRIBE"), FEEDBACK(
					"FEEDBACK"), NEWS("News"), PUSH_DATA_GENERAL("general_push_notification_app"), PUSH_DATA_SPECIFIC(
					"specific_push_notification_app"), JOIN_US_LINKS("JOIN_US_LINKS"), FACEBOOK_LOGIN("FACEBOOK_LOGIN");

			/**
			 * ServiceType has no reverse lookup; only toString exposes this string.
			 */
			private String	type;

			ServiceType(String pType)
			{
				type = pType;
			}

			@Override
			public String toString()
			{
				return type;
			}
		}

		public static enum GalleryType
		{

			/**
			 * Each stored string equals its constant name, so toString and name() agree for this
			 * enum.
			 */
			BRANCH_GALLERY_IMAGE("BRANCH_GALLERY_IMAGE"), CATALOG_GALLERY_IMAGE("CATALOG_GALLERY_IMAGE"), ABOUTUS_GALLERY_IMAGE(
					"ABOUTUS_GALLERY_IMAGE");

			private String	type;

			GalleryType(String pType)
			{
				type = pType;
			}

			@Override
			public String toString()
			{
				return type;
			}
		}

		public static enum UpdateCheck
		{
			/**
			 * Most stored strings match the names, with exceptions. PRODUCT_CATEGORY_MODIFIED and
			 * CATEGORY_PRODUCT_MODIFIED both hold "CATEGORY_PRODUCT_MODIFIED", so their toString
			 * values are equal. JOIN_US_MODIFIED holds "MERCHANT_JOIN_US_MODIFIED".
			 */
			COUNTRY_MODIFIED("COUNTRY_MODIFIED"), CITY_MODIFIED("CITY_MODIFIED"), DISTRICT_MODIFIED("DISTRICT_MODIFIED"), HOME_MODIFIED(
					"HOME_MODIFIED"), CATEGORY_MODIFIED("CATEGORY_MODIFIED"), PRODUCT_MODIFIED("PRODUCT_MODIFIED"), PRODUCT_CATEGORY_MODIFIED(
					"CATEGORY_PRODUCT_MODIFIED"), CHECKOUT_COST_MODIFIED("CHECKOUT_COST_MODIFIED"), PRODUCT_CART_MODIFIED(
					"PRODUCT_CART_MODIFIED"), BRANCH_MODIFIED("BRANCH_MODIFIED"), GALLERY_IMAGE_MODIFIED(
					"GALLERY_IMAGE_MODIFIED"), ABOUT_US_MODIFIED("ABOUT_US_MODIFIED"), NEWS_MODIFIED("NEWS_MODIFIED"), STAMPTIER_DESIGN_MODIFIED(
					"STAMPTIER_DESIGN_MODIFIED"), TIER_MODIFIED("TIER_MODIFIED"), COUPON_TYPE_MODIFIED(
					"COUPON_TYPE_MODIFIED"), COUPON_MODIFIED("COUPON_MODIFIED"), COUPON_ITEM_MODIFIED(
					"COUPON_ITEM_MODIFIED"), LOYALTIER_CARD_IMAGE_MODIFIED("LOYALTIER_CARD_IMAGE_MODIFIED"), LOYALTIER_CARD_LOGO_MODIFIED(
					"LOYALTIER_CARD_LOGO_MODIFIED"), CHECKIN_DISTANCE_MODIFIED("CHECKIN_DISTANCE_MODIFIED"), JOIN_US_MODIFIED(
					"MERCHANT_JOIN_US_MODIFIED"), CATEGORY_PRODUCT_MODIFIED("CATEGORY_PRODUCT_MODIFIED"), POINTIER_DESIGN_MODIFIED(
					"POINTIER_DESIGN_MODIFIED"), MERCHANT_LOGO_MODIFIED("MERCHANT_LOGO_MODIFIED"), PUSH_DATA_MODIFIED(
					"PUSH_DATA_MODIFIED"), MERCHANT_CARD_MODIFIED("MERCHANT_CARD_MODIFIED"), MERCHANT_CARD_LOGO_MODIFIED(
					"MERCHANT_CARD_LOGO_MODIFIED"), GET_FLOOR_PLAN_MODIFIED("GET_FLOOR_PLAN_MODIFIED");

			private String	entity;

			UpdateCheck(String pEntity)
			{
				entity = pEntity;
			}

			@Override
			public String toString()
			{
				return entity;
			}
		}

		public static enum JoinUs
		{
			/**
			 * Each stored string ends in _LINK, and several differ from the constant name: BLOGGER
			 * holds "BLOG_LINK" and GOOGLE_PLUS holds "GOOGLEPLUS_LINK".
			 */
			FACEBOOK("FACEBOOK_LINK"), TWITTER("TWITTER_LINK"), GOOGLE_PLUS("GOOGLEPLUS_LINK"), PINTEREST(
					"PINTEREST_LINK"), BLOGGER("BLOG_LINK"), RSS("RSS_LINK"), YOUTUBE("YOUTUBE_LINK");

			private String	type;

			JoinUs(String pType)
			{
				type = pType;
			}

			@Override
			public String toString()
			{
				return type;
			}
		}

		public static enum DataStatus
		{
			/**
			 * Codes 211 and 212 also appear as ReservationHttpStatus.INVALID_START and
			 * INVALID_END, so the same number decodes to a constant in either enum.
			 */
			NO_NEW_UPDATES(0), HAS_NEW_UPDATES(1), INVALID_START(211), INVALID_END(212);

			private int	status;

			DataStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			/**
			 * Returns null for any code outside 0, 1, 211 and 212, for example 5.
			 */
			public static DataStatus valueOf(int pStatus)
			{
				for (DataStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		public static enum SessionStatus
		{

			/**
			 * The only constant, EXPIRED, has code 601, the same number ReservationHttpStatus uses
			 * for INVALID_ACCESS; valueOf(int) returns null for every other code.
			 */
			EXPIRED(601);

			private int	status;

			SessionStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			public static SessionStatus valueOf(int pStatus)
			{
				for (SessionStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		/**
		 * Private so Gateway is never instantiated; it only groups static members.
		 */
		private Gateway()
		{

		}

		public static enum ReservationStatus
		{

			/**
			 * Codes run from 1 to 4, so valueOf(0) returns null because no constant holds 0.
			 */
			CONFIRMED(1), CANCELLED(2), PENDING(3), ENQUIRY(4);

			private int	status;

			ReservationStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			public static ReservationStatus valueOf(int pStatus)
			{
				for (ReservationStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		public static enum PaymentMode
		{
			/**
			 * CREDIT_CARD is 0 and CASH_ON_DELIVERY is 1, the reverse of declaration order.
			 * valueOf(int) compares codes, not ordinal(), so 0 gives CREDIT_CARD even though its
			 * ordinal is 1.
			 */
			CASH_ON_DELIVERY(1), CREDIT_CARD(0);

			private int	type;

			PaymentMode(int pType)
			{
				type = pType;
			}

			@Override
			public String toString()
			{
				return String.valueOf(type);
			}

			public static PaymentMode valueOf(int pType)
			{
				for (PaymentMode type : values())
				{
					if (type.type == pType)
					{
						return type;
					}
				}
				return null;
			}
		}

		public static enum UserMode
		{
			/**
			 * USER is 1 and GUEST is 0; as with PaymentMode, the ordinal and the code are
			 * different numbers.
			 */
			USER(1), GUEST(0);

			private int	type;

			UserMode(int pType)
			{
				type = pType;
			}

			@Override
			public String toString()
			{
				return String.valueOf(type);
			}

			public static UserMode valueOf(int pType)
			{
				for (UserMode type : values())
				{
					if (type.type == pType)
					{
						return type;
					}
				}
				return null;
			}
		}

		public static enum ReservationHttpStatus
		{

			/**
			 * Codes are not contiguous: 0, 1, 211, 212, 409, 500 and 601. valueOf(int) checks all
			 * seven and returns null for anything else, such as 404.
			 */
			FAILED(0), INVALID_START(211), INVALID_END(212), SLOT_UNAVAILABLE(409), SUCCESS(1), INSERTION_ERROR(500), INVALID_ACCESS(
					601);

			private int	status;

			ReservationHttpStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			public static ReservationHttpStatus valueOf(int pStatus)
			{
				for (ReservationHttpStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		public static enum EmailStatus
		{
			/**
			 * Here 0 means ACCEPTABLE, whereas in SignUpStatus, SubscribeStatus, FeedbackStatus
			 * and SignInStatus 0 is the failed case, so each code must be decoded with its
			 * matching enum.
			 */
			ACCEPTABLE(0), ALREADY_EXISTS(1), NOT_VALID(2);

			private int	status;

			EmailStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			public static EmailStatus valueOf(int pStatus)
			{
				for (EmailStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		public static enum SignUpStatus
		{
			/**
			 * Code 2 is NOT_VALID_EMAIL here, ALREADY_SUBSCRIBED in SubscribeStatus and
			 * NOT_ACTIVATED in SignInStatus.
			 */
			FAILED(0), SUCCESSFUL(1), NOT_VALID_EMAIL(2);

			private int	status;

			SignUpStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			public static SignUpStatus valueOf(int pStatus)
			{
				for (SignUpStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		public static enum SubscribeStatus
		{
			FAILED(0), SUCCESSFUL(1), ALREADY_SUBSCRIBED(2);

			private int	status;

			SubscribeStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			public static SubscribeStatus valueOf(int pStatus)
			{
				for (SubscribeStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		public static enum FeedbackStatus
		{
			/**
			 * Only 0 and 1 are defined, so valueOf(2) returns null.
			 */
			FAILED(0), SUCCESSFUL(1);

			private int	status;

			FeedbackStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			public static FeedbackStatus valueOf(int pStatus)
			{
				for (FeedbackStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}

		public static enum SignInStatus
		{
			NOT_SUCCESSFUL(0), SUCCESSFUL(1), NOT_ACTIVATED(2);

			private int	status;

			SignInStatus(int pStatus)
			{
				status = pStatus;
			}

			@Override
			public String toString()
			{
				return String.valueOf(status);
			}

			/**
			 * A null result means the code matched none of 0, 1 or 2.
			 */
			public static SignInStatus valueOf(int pStatus)
			{
				for (SignInStatus status : values())
				{
					if (status.status == pStatus)
					{
						return status;
					}
				}
				return null;
			}
		}
	}
}
