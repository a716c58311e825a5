/*
 * Defines the Parcelable data holders for one client-server protocol, all nested inside a single
 * container class. Request holders carry account, user and item identifiers, credentials or a
 * destination number. Response holders carry a responseCode, a responseDescription and usually one
 * nested payload or a list of payloads. Payload holders carry only plain fields. Every nested type
 * implements FyResponse and Parcelable. Each one moves its state through a Parcel by writing
 * fields in a fixed order in writeToParcel and reading them back in that same order in
 * readFromParcel.
 */
package com.ellerex.voip.model.dto.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.ConsumeDTO;
import com.ellerex.voip.model.dto.DestinationDetailDTO;
import com.ellerex.voip.model.dto.FyResponse;
import com.ellerex.voip.model.dto.PaypalPaymentUrlDTO;
import com.ellerex.voip.model.dto.RateDTO;
import com.ellerex.voip.model.dto.UpdateDTO;
import com.ellerex.voip.model.dto.UserDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.model.dto.WebCallDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, and every nested class
 * is static, so a nested type can be created without an EscapeDTOBundle instance.
 */
public class EscapeDTOBundle
{

    /**
     * Response holder for a payment URL request: two status strings plus one PaypalPaymentUrlDTO
     * payload. It reports its status to FyResponse callers through isValid, getCode and
     * getDescription.
     */
    public static class BaseGetPaypalPaymentUrlResponseDTO implements FyResponse, Parcelable
    {
        /**
         * Android finds this factory by the field name CREATOR when unparceling. createFromParcel
         * hands the whole Parcel to the Parcel constructor. newArray returns an array whose slots
         * are all null, for the framework to fill.
         */
        public static final Parcelable.Creator<BaseGetPaypalPaymentUrlResponseDTO> CREATOR = new Parcelable.Creator<BaseGetPaypalPaymentUrlResponseDTO>()
        {
            public BaseGetPaypalPaymentUrlResponseDTO createFromParcel(Parcel in)
            {
                return new BaseGetPaypalPaymentUrlResponseDTO(in);
            }

            public BaseGetPaypalPaymentUrlResponseDTO[] newArray(int size)
            {
                return new BaseGetPaypalPaymentUrlResponseDTO[size];
            }
        };
        /**
         * Nested payload, null until setData or readFromParcel sets it. A null value is still
         * written safely, because writeParcelable records a null marker and readParcelable gives
         * back null for it.
         */
        private PaypalPaymentUrlDTO data;
        private String responseCode;
        private String responseDescription;

        /**
         * Fills every field by calling readFromParcel. The Parcel's read position must sit at the
         * first field this type wrote, or each string lands in the wrong field.
         */
        public BaseGetPaypalPaymentUrlResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetPaypalPaymentUrlResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(PaypalPaymentUrlDTO data)
        {
            this.data = data;
        }

        public PaypalPaymentUrlDTO getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // Returns true only when the code is exactly the three-character string "000". The
            // null test runs first, so an instance built with the no-argument constructor returns
            // false instead of throwing. Example: "000" gives true, while "0" and "000 " (trailing
            // space) both give false, because equals compares whole strings.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            // Returns the same field as getResponseCode, so FyResponse callers and direct callers
            // always see one value.
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            // Zero means the written data contains no file descriptors that need special handling.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes the code, then the description, then the payload. readFromParcel reads back
            // in that order, so reordering these lines without changing the reader would put the
            // description into responseCode.
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // writeParcelable stores the payload's class name before its contents and passes the
            // caller's flags on to the payload's own writeToParcel.
            dest.writeParcelable(data, flags);
        }

        /**
         * Public, so it can also be called on an existing instance. Every field is then replaced
         * by the parcel's values, with nothing merged.
         */
        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // The stored class name is resolved with PaypalPaymentUrlDTO's class loader, so the
            // class that was written must be loadable by that loader.
            data = in.readParcelable(PaypalPaymentUrlDTO.class.getClassLoader());

        }
    }

    /**
     * Request holder with an account id and an item id. It implements FyResponse only in a trivial
     * way: it never reports a code or a description.
     */
    public static class BaseGetPaypalPaymentUrlRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetPaypalPaymentUrlRequestDTO> CREATOR = new Parcelable.Creator<BaseGetPaypalPaymentUrlRequestDTO>()
        {
            public BaseGetPaypalPaymentUrlRequestDTO createFromParcel(Parcel in)
            {
                return new BaseGetPaypalPaymentUrlRequestDTO(in);
            }

            public BaseGetPaypalPaymentUrlRequestDTO[] newArray(int size)
            {
                return new BaseGetPaypalPaymentUrlRequestDTO[size];
            }
        };
        /**
         * Both identifiers are plain Strings with no format check here. Null is allowed and passes
         * through the parcel unchanged.
         */
        private String idAcc;
        private String itemId;

        public BaseGetPaypalPaymentUrlRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetPaypalPaymentUrlRequestDTO()
        {
        }

        public void setIdAcc(String idAcc)
        {
            this.idAcc = idAcc;
        }

        public String getIdAcc()
        {
            return idAcc;
        }

        public void setItemId(String itemId)
        {
            this.itemId = itemId;
        }

        public String getItemId()
        {
            return itemId;
        }

        @Override
        public boolean isValid()
        {
            // Always true whatever the fields hold, even when both identifiers are null, so
            // isValid gives no check of request completeness.
            return true;
        }

        @Override
        public String getCode()
        {
            // A request has no response code, so FyResponse callers get null here and from
            // getDescription.
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Parcel layout is idAcc then itemId. Two adjacent strings are easy to swap by
            // mistake, and swapping them on one side only exchanges the two values without any
            // error.
            dest.writeString(idAcc);
            dest.writeString(itemId);
        }

        /**
         * Mirrors writeToParcel field for field, and so reads exactly two strings from the parcel.
         */
        public void readFromParcel(Parcel in)
        {
            idAcc = in.readString();
            itemId = in.readString();

        }
    }

    /**
     * Response holder for logout with no payload. Its parcel form is just the code string followed
     * by the description string.
     */
    public static class BaseLogoutResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseLogoutResponseDTO> CREATOR = new Parcelable.Creator<BaseLogoutResponseDTO>()
        {
            public BaseLogoutResponseDTO createFromParcel(Parcel in)
            {
                return new BaseLogoutResponseDTO(in);
            }

            public BaseLogoutResponseDTO[] newArray(int size)
            {
                return new BaseLogoutResponseDTO[size];
            }
        };
        /**
         * Source of both getResponseCode and getCode. It is null until set or read.
         */
        private String responseCode;
        private String responseDescription;

        public BaseLogoutResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseLogoutResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        @Override
        public boolean isValid()
        {
            // Same "000" rule as the other response holders. A logout response whose code was
            // never set reports false.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Two strings only. Because no payload follows, readFromParcel stops after the
            // description.
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
        }

        /**
         * Reads the two strings in write order and leaves the read position just after them for
         * whatever follows in the same Parcel.
         */
        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

        }
    }

    /**
     * Request holder that names an account and a user. It carries no credentials.
     */
    public static class BaseLogoutRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseLogoutRequestDTO> CREATOR = new Parcelable.Creator<BaseLogoutRequestDTO>()
        {
            public BaseLogoutRequestDTO createFromParcel(Parcel in)
            {
                return new BaseLogoutRequestDTO(in);
            }

            public BaseLogoutRequestDTO[] newArray(int size)
            {
                return new BaseLogoutRequestDTO[size];
            }
        };
        /**
         * Identifiers are kept as Strings, so numeric-looking ids such as "42" are stored and
         * parcelled as text.
         */
        private String idAcc;
        private String idUser;

        public BaseLogoutRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseLogoutRequestDTO()
        {
        }

        public void setIdAcc(String idAcc)
        {
            this.idAcc = idAcc;
        }

        public String getIdAcc()
        {
            return idAcc;
        }

        public void setIdUser(String idUser)
        {
            this.idUser = idUser;
        }

        public String getIdUser()
        {
            return idUser;
        }

        @Override
        public boolean isValid()
        {
            // Always true, so a logout request with null ids still counts as valid.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Layout: idAcc then idUser, matched one-for-one by readFromParcel.
            dest.writeString(idAcc);
            dest.writeString(idUser);
        }

        /**
         * Reads idAcc first. Reversing these two lines would silently swap account and user ids.
         */
        public void readFromParcel(Parcel in)
        {
            idAcc = in.readString();
            idUser = in.readString();

        }
    }

    /**
     * Response holder for a feedback submission: a code and a description, with no payload.
     */
    public static class BasePostFeedbackResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BasePostFeedbackResponseDTO> CREATOR = new Parcelable.Creator<BasePostFeedbackResponseDTO>()
        {
            public BasePostFeedbackResponseDTO createFromParcel(Parcel in)
            {
                return new BasePostFeedbackResponseDTO(in);
            }

            public BasePostFeedbackResponseDTO[] newArray(int size)
            {
                return new BasePostFeedbackResponseDTO[size];
            }
        };
        /**
         * Null until set, which makes isValid false.
         */
        private String responseCode;
        private String responseDescription;

        public BasePostFeedbackResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BasePostFeedbackResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        @Override
        public boolean isValid()
        {
            // True only for the exact string "000". Any other code, including null, is false, and
            // callers can then read getDescription.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes the code and the description, matching the two reads below.
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
        }

        /**
         * Restores both strings in write order, with no payload to read afterwards.
         */
        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

        }
    }

    /**
     * Request holder for submitting feedback on a web call. It carries account, user and web call
     * ids and a score.
     */
    public static class BasePostFeedbackRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BasePostFeedbackRequestDTO> CREATOR = new Parcelable.Creator<BasePostFeedbackRequestDTO>()
        {
            public BasePostFeedbackRequestDTO createFromParcel(Parcel in)
            {
                return new BasePostFeedbackRequestDTO(in);
            }

            public BasePostFeedbackRequestDTO[] newArray(int size)
            {
                return new BasePostFeedbackRequestDTO[size];
            }
        };
        /**
         * The score is a String: nothing here parses it, so "5" and "five" are both stored and
         * parcelled unchanged.
         */
        private String feedbackScore;
        private String idAcc;
        private String idUser;
        /**
         * Ties the feedback to a specific web call. It is written third in the parcel even though
         * it is declared last.
         */
        private String idWebcall;

        public BasePostFeedbackRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BasePostFeedbackRequestDTO()
        {
        }

        public void setIdAcc(String idAcc)
        {
            this.idAcc = idAcc;
        }

        public String getIdAcc()
        {
            return idAcc;
        }

        public void setIdUser(String idUser)
        {
            this.idUser = idUser;
        }

        public String getIdUser()
        {
            return idUser;
        }

        public void setIdWebcall(String idWebcall)
        {
            this.idWebcall = idWebcall;
        }

        public String getIdWebcall()
        {
            return idWebcall;
        }

        public void setFeedbackScore(String feedbackScore)
        {
            this.feedbackScore = feedbackScore;
        }

        public String getFeedbackScore()
        {
            return feedbackScore;
        }

        @Override
        public boolean isValid()
        {
            // Always true, whatever score or ids are present.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Parcel order is idAcc, idUser, idWebcall, feedbackScore, which differs from the
            // declaration order. readFromParcel must follow this order rather than the field list.
            dest.writeString(idAcc);
            dest.writeString(idUser);
            dest.writeString(idWebcall);
            dest.writeString(feedbackScore);
        }

        public void readFromParcel(Parcel in)
        {
            // Four reads in the same order as the four writes. Adding a field means adding it at
            // the same position in both methods.
            idAcc = in.readString();
            idUser = in.readString();
            idWebcall = in.readString();
            feedbackScore = in.readString();

        }
    }

    /**
     * Response holder for starting a web call. It carries a WebCallDTO payload besides the code
     * and description.
     */
    public static class BasePostWebcallResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BasePostWebcallResponseDTO> CREATOR = new Parcelable.Creator<BasePostWebcallResponseDTO>()
        {
            public BasePostWebcallResponseDTO createFromParcel(Parcel in)
            {
                return new BasePostWebcallResponseDTO(in);
            }

            public BasePostWebcallResponseDTO[] newArray(int size)
            {
                return new BasePostWebcallResponseDTO[size];
            }
        };
        /**
         * The WebCallDTO payload. It may be null, for example when the code is not "000" and no
         * payload was set.
         */
        private WebCallDTO data;
        private String responseCode;
        private String responseDescription;

        public BasePostWebcallResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BasePostWebcallResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(WebCallDTO data)
        {
            this.data = data;
        }

        public WebCallDTO getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // The "000" rule again. A caller can check this before using getData, since nothing
            // here ties a valid code to a non-null payload.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Code, description, then the payload as a Parcelable. The two strings must come first
            // because readFromParcel expects them there.
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // The class name written here is what readParcelable later resolves, so the payload's
            // runtime class matters, not just its declared type.
            dest.writeParcelable(data, flags);
        }

        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // Resolves the payload using WebCallDTO's class loader. A null marker gives back a
            // null data field.
            data = in.readParcelable(WebCallDTO.class.getClassLoader());

        }
    }

    /**
     * Request holder for starting a web call to a destination on behalf of an account and user.
     */
    public static class BasePostWebcallRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BasePostWebcallRequestDTO> CREATOR = new Parcelable.Creator<BasePostWebcallRequestDTO>()
        {
            public BasePostWebcallRequestDTO createFromParcel(Parcel in)
            {
                return new BasePostWebcallRequestDTO(in);
            }

            public BasePostWebcallRequestDTO[] newArray(int size)
            {
                return new BasePostWebcallRequestDTO[size];
            }
        };
        /**
         * Destination text exactly as set, with no normalisation or format check in this class.
         */
        private String destination;
        private String idAcc;
        private String idUser;

        public BasePostWebcallRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BasePostWebcallRequestDTO()
        {
        }

        public void setIdAcc(String idAcc)
        {
            this.idAcc = idAcc;
        }

        public String getIdAcc()
        {
            return idAcc;
        }

        public void setIdUser(String idUser)
        {
            this.idUser = idUser;
        }

        public String getIdUser()
        {
            return idUser;
        }

        public void setDestination(String destination)
        {
            this.destination = destination;
        }

        public String getDestination()
        {
            return destination;
        }

        @Override
        public boolean isValid()
        {
            // Always true, even with an empty or null destination.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order: idAcc, idUser, destination. The reader below must keep destination third.
            dest.writeString(idAcc);
            dest.writeString(idUser);
            dest.writeString(destination);
        }

        /**
         * Consumes exactly three strings in write order.
         */
        public void readFromParcel(Parcel in)
        {
            idAcc = in.readString();
            idUser = in.readString();
            destination = in.readString();

        }
    }

    /**
     * Response holder returned after updating user info. Its payload is a UserInfoDTO.
     */
    public static class BasePutUserInfoResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BasePutUserInfoResponseDTO> CREATOR = new Parcelable.Creator<BasePutUserInfoResponseDTO>()
        {
            public BasePutUserInfoResponseDTO createFromParcel(Parcel in)
            {
                return new BasePutUserInfoResponseDTO(in);
            }

            public BasePutUserInfoResponseDTO[] newArray(int size)
            {
                return new BasePutUserInfoResponseDTO[size];
            }
        };
        /**
         * Updated user info, present only if the server or caller supplied it. Null survives
         * parcelling as null.
         */
        private UserInfoDTO data;
        private String responseCode;
        private String responseDescription;

        public BasePutUserInfoResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BasePutUserInfoResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(UserInfoDTO data)
        {
            this.data = data;
        }

        public UserInfoDTO getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // True only when responseCode equals "000". For example, a response with code "000"
            // and null data still returns true.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // The payload goes last, after both strings, so the reader must finish the strings
            // before calling readParcelable.
            dest.writeParcelable(data, flags);
        }

        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // Uses UserInfoDTO's class loader to rebuild the payload.
            data = in.readParcelable(UserInfoDTO.class.getClassLoader());

        }
    }

    /**
     * Request holder for updating user info. It carries ids, contact and country values, a
     * password and a promo notification setting, all as Strings.
     */
    public static class BasePutUserInfoRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BasePutUserInfoRequestDTO> CREATOR = new Parcelable.Creator<BasePutUserInfoRequestDTO>()
        {
            public BasePutUserInfoRequestDTO createFromParcel(Parcel in)
            {
                return new BasePutUserInfoRequestDTO(in);
            }

            public BasePutUserInfoRequestDTO[] newArray(int size)
            {
                return new BasePutUserInfoRequestDTO[size];
            }
        };
        private String codCountry;
        private String email;
        private String idAcc;
        private String idUser;
        /**
         * An ordinary String that is written into the parcel in the same way as every other field.
         */
        private String password;
        /**
         * Kept as text rather than a Boolean, so whatever string was set, such as "1" or "true",
         * travels unchanged.
         */
        private String promoNotifications;

        public BasePutUserInfoRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BasePutUserInfoRequestDTO()
        {
        }

        public void setIdAcc(String idAcc)
        {
            this.idAcc = idAcc;
        }

        public String getIdAcc()
        {
            return idAcc;
        }

        public void setIdUser(String idUser)
        {
            this.idUser = idUser;
        }

        public String getIdUser()
        {
            return idUser;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public String getEmail()
        {
            return email;
        }

        public void setCodCountry(String codCountry)
        {
            this.codCountry = codCountry;
        }

        public String getCodCountry()
        {
            return codCountry;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }

        public String getPassword()
        {
            return password;
        }

        public void setPromoNotifications(String promoNotifications)
        {
            this.promoNotifications = promoNotifications;
        }

        public String getPromoNotifications()
        {
            return promoNotifications;
        }

        @Override
        public boolean isValid()
        {
            // Always true, so a request with every field null still passes isValid.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Layout: idAcc, idUser, email, codCountry, password, promoNotifications.
            // readFromParcel assumes exactly these six strings in this order.
            dest.writeString(idAcc);
            dest.writeString(idUser);
            dest.writeString(email);
            dest.writeString(codCountry);
            dest.writeString(password);
            dest.writeString(promoNotifications);
        }

        public void readFromParcel(Parcel in)
        {
            // Six reads matching the six writes. A reader that skipped one would shift every later
            // field by one position.
            idAcc = in.readString();
            idUser = in.readString();
            email = in.readString();
            codCountry = in.readString();
            password = in.readString();
            promoNotifications = in.readString();

        }
    }

    /**
     * Response holder for fetching user info. Its fields, accessors and parcel layout are the same
     * as BasePutUserInfoResponseDTO's: two strings, then a UserInfoDTO payload.
     */
    public static class BaseGetUserInfoResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetUserInfoResponseDTO> CREATOR = new Parcelable.Creator<BaseGetUserInfoResponseDTO>()
        {
            public BaseGetUserInfoResponseDTO createFromParcel(Parcel in)
            {
                return new BaseGetUserInfoResponseDTO(in);
            }

            public BaseGetUserInfoResponseDTO[] newArray(int size)
            {
                return new BaseGetUserInfoResponseDTO[size];
            }
        };
        /**
         * The fetched user info. It is null when absent and restored as null from the parcel.
         */
        private UserInfoDTO data;
        private String responseCode;
        private String responseDescription;

        public BaseGetUserInfoResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetUserInfoResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(UserInfoDTO data)
        {
            this.data = data;
        }

        public UserInfoDTO getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // Returns true only for code "000", and guards against a null code before calling
            // equals.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // Writes the code, the description, then the payload together with its class name.
            dest.writeParcelable(data, flags);
        }

        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // Rebuilds the payload with UserInfoDTO's class loader, after the two strings have
            // been read.
            data = in.readParcelable(UserInfoDTO.class.getClassLoader());

        }
    }

    /**
     * Request holder for fetching user info, keyed by account id and user id.
     */
    public static class BaseGetUserInfoRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetUserInfoRequestDTO> CREATOR = new Parcelable.Creator<BaseGetUserInfoRequestDTO>()
        {
            public BaseGetUserInfoRequestDTO createFromParcel(Parcel in)
            {
                return new BaseGetUserInfoRequestDTO(in);
            }

            public BaseGetUserInfoRequestDTO[] newArray(int size)
            {
                return new BaseGetUserInfoRequestDTO[size];
            }
        };
        /**
         * Stored as given. Nothing here checks that the ids are non-empty.
         */
        private String idAcc;
        private String idUser;

        public BaseGetUserInfoRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetUserInfoRequestDTO()
        {
        }

        public void setIdAcc(String idAcc)
        {
            this.idAcc = idAcc;
        }

        public String getIdAcc()
        {
            return idAcc;
        }

        public void setIdUser(String idUser)
        {
            this.idUser = idUser;
        }

        public String getIdUser()
        {
            return idUser;
        }

        @Override
        public boolean isValid()
        {
            // Always true regardless of id values.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes idAcc then idUser, and readFromParcel reads them in that order.
            dest.writeString(idAcc);
            dest.writeString(idUser);
        }

        public void readFromParcel(Parcel in)
        {
            idAcc = in.readString();
            idUser = in.readString();

        }
    }

    /**
     * Response holder for deleting a consume record: status strings only.
     */
    public static class BaseDeleteConsumeResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseDeleteConsumeResponseDTO> CREATOR = new Parcelable.Creator<BaseDeleteConsumeResponseDTO>()
        {
            public BaseDeleteConsumeResponseDTO createFromParcel(Parcel in)
            {
                return new BaseDeleteConsumeResponseDTO(in);
            }

            public BaseDeleteConsumeResponseDTO[] newArray(int size)
            {
                return new BaseDeleteConsumeResponseDTO[size];
            }
        };
        /**
         * Drives both isValid and getCode.
         */
        private String responseCode;
        private String responseDescription;

        public BaseDeleteConsumeResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseDeleteConsumeResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        @Override
        public boolean isValid()
        {
            // Only "000" counts as valid here. Null or any other text returns false.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Two strings, the whole parcel form of this type.
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
        }

        /**
         * Reads both strings back in write order.
         */
        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

        }
    }

    /**
     * Request holder for deleting one consume record from an account.
     */
    public static class BaseDeleteConsumeRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseDeleteConsumeRequestDTO> CREATOR = new Parcelable.Creator<BaseDeleteConsumeRequestDTO>()
        {
            public BaseDeleteConsumeRequestDTO createFromParcel(Parcel in)
            {
                return new BaseDeleteConsumeRequestDTO(in);
            }

            public BaseDeleteConsumeRequestDTO[] newArray(int size)
            {
                return new BaseDeleteConsumeRequestDTO[size];
            }
        };
        /**
         * Account id first in the parcel, ahead of idConsume.
         */
        private String idAcc;
        private String idConsume;

        public BaseDeleteConsumeRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseDeleteConsumeRequestDTO()
        {
        }

        public void setIdAcc(String idAcc)
        {
            this.idAcc = idAcc;
        }

        public String getIdAcc()
        {
            return idAcc;
        }

        public void setIdConsume(String idConsume)
        {
            this.idConsume = idConsume;
        }

        public String getIdConsume()
        {
            return idConsume;
        }

        @Override
        public boolean isValid()
        {
            // Always true, even with no consume id set.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order: idAcc then idConsume, mirrored by readFromParcel.
            dest.writeString(idAcc);
            dest.writeString(idConsume);
        }

        /**
         * Two reads. The read position ends just past idConsume.
         */
        public void readFromParcel(Parcel in)
        {
            idAcc = in.readString();
            idConsume = in.readString();

        }
    }

    /**
     * Response holder for listing consume records. The payload is a list of ConsumeDTO written as
     * a typed list rather than a single Parcelable.
     */
    public static class BaseGetConsumesListResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetConsumesListResponseDTO> CREATOR = new Parcelable.Creator<BaseGetConsumesListResponseDTO>()
        {
            public BaseGetConsumesListResponseDTO createFromParcel(Parcel in)
            {
                return new BaseGetConsumesListResponseDTO(in);
            }

            public BaseGetConsumesListResponseDTO[] newArray(int size)
            {
                return new BaseGetConsumesListResponseDTO[size];
            }
        };
        /**
         * setData stores the caller's list reference without copying, so later changes to that
         * list are visible through getData until the object is rebuilt from a parcel.
         */
        private List<ConsumeDTO> data;
        private String responseCode;
        private String responseDescription;

        public BaseGetConsumesListResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetConsumesListResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(List<ConsumeDTO> data)
        {
            this.data = data;
        }

        public List<ConsumeDTO> getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // The "000" rule. A valid response can still carry an empty list.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // writeTypedList writes the element count and then each element's own fields with no
            // class names. The reader therefore has to know the element type in advance.
            dest.writeTypedList(data);
        }

        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // A new ArrayList is created before reading, so after unparceling data is never the
            // list passed to an earlier setData call.
            data = new ArrayList<ConsumeDTO>();
            // Each element is rebuilt by ConsumeDTO.CREATOR, which must read exactly what the
            // elements' writeToParcel wrote.
            in.readTypedList(data, ConsumeDTO.CREATOR);

        }
    }

    /**
     * Request holder for listing consumes. It has the same two fields, accessors and parcel layout
     * as BaseDeleteConsumeRequestDTO.
     */
    public static class BaseGetConsumesListRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetConsumesListRequestDTO> CREATOR = new Parcelable.Creator<BaseGetConsumesListRequestDTO>()
        {
            public BaseGetConsumesListRequestDTO createFromParcel(Parcel in)
            {
                return new BaseGetConsumesListRequestDTO(in);
            }

            public BaseGetConsumesListRequestDTO[] newArray(int size)
            {
                return new BaseGetConsumesListRequestDTO[size];
            }
        };
        /**
         * Account whose consume records are requested.
         */
        private String idAcc;
        private String idConsume;

        public BaseGetConsumesListRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetConsumesListRequestDTO()
        {
        }

        public void setIdAcc(String idAcc)
        {
            this.idAcc = idAcc;
        }

        public String getIdAcc()
        {
            return idAcc;
        }

        public void setIdConsume(String idConsume)
        {
            this.idConsume = idConsume;
        }

        public String getIdConsume()
        {
            return idConsume;
        }

        @Override
        public boolean isValid()
        {
            // Always true, whether or not idConsume is set.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes idAcc then idConsume, matched by the two reads below.
            dest.writeString(idAcc);
            dest.writeString(idConsume);
        }

        public void readFromParcel(Parcel in)
        {
            idAcc = in.readString();
            idConsume = in.readString();

        }
    }

    /**
     * Response holder for account activation: code and description only.
     */
    public static class BaseActivateResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseActivateResponseDTO> CREATOR = new Parcelable.Creator<BaseActivateResponseDTO>()
        {
            public BaseActivateResponseDTO createFromParcel(Parcel in)
            {
                return new BaseActivateResponseDTO(in);
            }

            public BaseActivateResponseDTO[] newArray(int size)
            {
                return new BaseActivateResponseDTO[size];
            }
        };
        /**
         * Null until set, so a fresh instance reports isValid false.
         */
        private String responseCode;
        private String responseDescription;

        public BaseActivateResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseActivateResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        @Override
        public boolean isValid()
        {
            // True only when the code is "000". Example: code "001" gives false, and the caller
            // then reads getDescription.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes two strings, in the order readFromParcel expects them.
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
        }

        /**
         * Restores the code and then the description.
         */
        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

        }
    }

    /**
     * Request holder for activation. It carries username, password, country code and promo
     * setting, but no account or user ids.
     */
    public static class BaseActivateRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseActivateRequestDTO> CREATOR = new Parcelable.Creator<BaseActivateRequestDTO>()
        {
            public BaseActivateRequestDTO createFromParcel(Parcel in)
            {
                return new BaseActivateRequestDTO(in);
            }

            public BaseActivateRequestDTO[] newArray(int size)
            {
                return new BaseActivateRequestDTO[size];
            }
        };
        /**
         * Country code as free text; no lookup or validation happens here.
         */
        private String codCountry;
        private String password;
        private String promoNotifications;
        /**
         * Written first in the parcel despite being declared last.
         */
        private String username;

        public BaseActivateRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseActivateRequestDTO()
        {
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        public String getUsername()
        {
            return username;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }

        public String getPassword()
        {
            return password;
        }

        public void setCodCountry(String codCountry)
        {
            this.codCountry = codCountry;
        }

        public String getCodCountry()
        {
            return codCountry;
        }

        public void setPromoNotifications(String promoNotifications)
        {
            this.promoNotifications = promoNotifications;
        }

        public String getPromoNotifications()
        {
            return promoNotifications;
        }

        @Override
        public boolean isValid()
        {
            // Always true, whatever credentials are present.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Layout: username, password, codCountry, promoNotifications. readFromParcel depends
            // on exactly this sequence.
            dest.writeString(username);
            dest.writeString(password);
            dest.writeString(codCountry);
            dest.writeString(promoNotifications);
        }

        public void readFromParcel(Parcel in)
        {
            // Four reads in write order. Swapping password and username here would silently
            // exchange them.
            username = in.readString();
            password = in.readString();
            codCountry = in.readString();
            promoNotifications = in.readString();

        }
    }

    /**
     * Response holder for password recovery, with no payload.
     */
    public static class BaseRecoverPasswordResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseRecoverPasswordResponseDTO> CREATOR = new Parcelable.Creator<BaseRecoverPasswordResponseDTO>()
        {
            public BaseRecoverPasswordResponseDTO createFromParcel(Parcel in)
            {
                return new BaseRecoverPasswordResponseDTO(in);
            }

            public BaseRecoverPasswordResponseDTO[] newArray(int size)
            {
                return new BaseRecoverPasswordResponseDTO[size];
            }
        };
        /**
         * Feeds isValid and getCode.
         */
        private String responseCode;
        private String responseDescription;

        public BaseRecoverPasswordResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseRecoverPasswordResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        @Override
        public boolean isValid()
        {
            // Returns true only when the code is exactly "000", with null handled before equals is
            // called.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes the two strings that make up this type's whole parcel form.
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
        }

        /**
         * Mirrors writeToParcel.
         */
        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

        }
    }

    /**
     * Request holder for password recovery. Its only field is the username.
     */
    public static class BaseRecoverPasswordRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseRecoverPasswordRequestDTO> CREATOR = new Parcelable.Creator<BaseRecoverPasswordRequestDTO>()
        {
            public BaseRecoverPasswordRequestDTO createFromParcel(Parcel in)
            {
                return new BaseRecoverPasswordRequestDTO(in);
            }

            public BaseRecoverPasswordRequestDTO[] newArray(int size)
            {
                return new BaseRecoverPasswordRequestDTO[size];
            }
        };
        /**
         * The single field, and the only value written to the parcel.
         */
        private String username;

        public BaseRecoverPasswordRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseRecoverPasswordRequestDTO()
        {
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        public String getUsername()
        {
            return username;
        }

        @Override
        public boolean isValid()
        {
            // Always true, even when no username is set.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes one string. readFromParcel reads exactly one.
            dest.writeString(username);
        }

        public void readFromParcel(Parcel in)
        {
            username = in.readString();

        }
    }

    /**
     * Response holder for login. Its payload is a UserDTO.
     */
    public static class BaseLoginResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseLoginResponseDTO> CREATOR = new Parcelable.Creator<BaseLoginResponseDTO>()
        {
            public BaseLoginResponseDTO createFromParcel(Parcel in)
            {
                return new BaseLoginResponseDTO(in);
            }

            public BaseLoginResponseDTO[] newArray(int size)
            {
                return new BaseLoginResponseDTO[size];
            }
        };
        /**
         * The logged-in user's data. It is null if absent and restored as null.
         */
        private UserDTO data;
        private String responseCode;
        private String responseDescription;

        public BaseLoginResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseLoginResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(UserDTO data)
        {
            this.data = data;
        }

        public UserDTO getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // The "000" test. Callers should check it before relying on getData, since the payload
            // is not required here.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // The payload follows the two status strings and is written with its class name.
            dest.writeParcelable(data, flags);
        }

        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // Resolves the payload with UserDTO's class loader.
            data = in.readParcelable(UserDTO.class.getClassLoader());

        }
    }

    /**
     * Request holder for login with username, password and language.
     */
    public static class BaseLoginRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseLoginRequestDTO> CREATOR = new Parcelable.Creator<BaseLoginRequestDTO>()
        {
            public BaseLoginRequestDTO createFromParcel(Parcel in)
            {
                return new BaseLoginRequestDTO(in);
            }

            public BaseLoginRequestDTO[] newArray(int size)
            {
                return new BaseLoginRequestDTO[size];
            }
        };
        /**
         * Language is written last in the parcel although it is declared first.
         */
        private String language;
        private String password;
        private String username;

        public BaseLoginRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseLoginRequestDTO()
        {
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        public String getUsername()
        {
            return username;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }

        public String getPassword()
        {
            return password;
        }

        public void setLanguage(String language)
        {
            this.language = language;
        }

        public String getLanguage()
        {
            return language;
        }

        @Override
        public boolean isValid()
        {
            // Always true, with no check of credentials.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order: username, password, language, matched by readFromParcel.
            dest.writeString(username);
            dest.writeString(password);
            dest.writeString(language);
        }

        /**
         * Reads three strings in write order.
         */
        public void readFromParcel(Parcel in)
        {
            username = in.readString();
            password = in.readString();
            language = in.readString();

        }
    }

    /**
     * Response holder for destination lookup. Its payload is a DestinationDetailDTO.
     */
    public static class BaseGetDestinationDetailResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetDestinationDetailResponseDTO> CREATOR = new Parcelable.Creator<BaseGetDestinationDetailResponseDTO>()
        {
            public BaseGetDestinationDetailResponseDTO createFromParcel(Parcel in)
            {
                return new BaseGetDestinationDetailResponseDTO(in);
            }

            public BaseGetDestinationDetailResponseDTO[] newArray(int size)
            {
                return new BaseGetDestinationDetailResponseDTO[size];
            }
        };
        /**
         * Destination details, possibly null, and kept null across a parcel round trip.
         */
        private DestinationDetailDTO data;
        private String responseCode;
        private String responseDescription;

        public BaseGetDestinationDetailResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetDestinationDetailResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(DestinationDetailDTO data)
        {
            this.data = data;
        }

        public DestinationDetailDTO getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // Only "000" makes this true, and a null code is false.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // Writes both strings and then the payload with its class name.
            dest.writeParcelable(data, flags);
        }

        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // Uses DestinationDetailDTO's class loader for the payload.
            data = in.readParcelable(DestinationDetailDTO.class.getClassLoader());

        }
    }

    /**
     * Request holder for destination lookup, carrying one destination number.
     */
    public static class BaseGetDestinationDetailRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetDestinationDetailRequestDTO> CREATOR = new Parcelable.Creator<BaseGetDestinationDetailRequestDTO>()
        {
            public BaseGetDestinationDetailRequestDTO createFromParcel(Parcel in)
            {
                return new BaseGetDestinationDetailRequestDTO(in);
            }

            public BaseGetDestinationDetailRequestDTO[] newArray(int size)
            {
                return new BaseGetDestinationDetailRequestDTO[size];
            }
        };
        /**
         * The number as text, so leading zeros or a plus sign are kept as typed.
         */
        private String destinationNumber;

        public BaseGetDestinationDetailRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetDestinationDetailRequestDTO()
        {
        }

        public void setDestinationNumber(String destinationNumber)
        {
            this.destinationNumber = destinationNumber;
        }

        public String getDestinationNumber()
        {
            return destinationNumber;
        }

        @Override
        public boolean isValid()
        {
            // Always true, even with a null number.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes one string, the whole parcel form.
            dest.writeString(destinationNumber);
        }

        public void readFromParcel(Parcel in)
        {
            destinationNumber = in.readString();

        }
    }

    /**
     * Response holder for the configuration query. Its payload is an UpdateDTO.
     */
    public static class BaseGetConfigResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetConfigResponseDTO> CREATOR = new Parcelable.Creator<BaseGetConfigResponseDTO>()
        {
            public BaseGetConfigResponseDTO createFromParcel(Parcel in)
            {
                return new BaseGetConfigResponseDTO(in);
            }

            public BaseGetConfigResponseDTO[] newArray(int size)
            {
                return new BaseGetConfigResponseDTO[size];
            }
        };
        /**
         * Configuration payload. Null when absent.
         */
        private UpdateDTO data;
        private String responseCode;
        private String responseDescription;

        public BaseGetConfigResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetConfigResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(UpdateDTO data)
        {
            this.data = data;
        }

        public UpdateDTO getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // True only when responseCode is exactly "000".
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // The two strings come first, then the payload, in the order readFromParcel follows.
            dest.writeParcelable(data, flags);
        }

        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // Rebuilds the payload with UpdateDTO's class loader.
            data = in.readParcelable(UpdateDTO.class.getClassLoader());

        }
    }

    /**
     * Request holder for the configuration query. It has no fields at all, so it carries no
     * parameters.
     */
    public static class BaseGetConfigRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetConfigRequestDTO> CREATOR = new Parcelable.Creator<BaseGetConfigRequestDTO>()
        {
            public BaseGetConfigRequestDTO createFromParcel(Parcel in)
            {
                return new BaseGetConfigRequestDTO(in);
            }

            public BaseGetConfigRequestDTO[] newArray(int size)
            {
                return new BaseGetConfigRequestDTO[size];
            }
        };

        public BaseGetConfigRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetConfigRequestDTO()
        {
        }

        @Override
        public boolean isValid()
        {
            // Always true, since there is nothing to check.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Writes nothing, so this type adds no bytes of its own. Anything around it in the Parcel
         * comes from the caller.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
        }

        /**
         * Reads nothing and leaves the read position unchanged, matching the empty writeToParcel.
         */
        public void readFromParcel(Parcel in)
        {

        }
    }

    /**
     * Response holder for the rate list. Its payload is a typed list of RateDTO.
     */
    public static class BaseGetRatesListResponseDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetRatesListResponseDTO> CREATOR = new Parcelable.Creator<BaseGetRatesListResponseDTO>()
        {
            public BaseGetRatesListResponseDTO createFromParcel(Parcel in)
            {
                return new BaseGetRatesListResponseDTO(in);
            }

            public BaseGetRatesListResponseDTO[] newArray(int size)
            {
                return new BaseGetRatesListResponseDTO[size];
            }
        };
        /**
         * Holds whatever list setData was given, by reference and without copying. It is replaced
         * by a new list when unparceled.
         */
        private List<RateDTO> data;
        private String responseCode;
        private String responseDescription;

        public BaseGetRatesListResponseDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetRatesListResponseDTO()
        {
        }

        public void setResponseCode(String responseCode)
        {
            this.responseCode = responseCode;
        }

        public String getResponseCode()
        {
            return responseCode;
        }

        public void setResponseDescription(String responseDescription)
        {
            this.responseDescription = responseDescription;
        }

        public String getResponseDescription()
        {
            return responseDescription;
        }

        public void setData(List<RateDTO> data)
        {
            this.data = data;
        }

        public List<RateDTO> getData()
        {
            return data;
        }

        @Override
        public boolean isValid()
        {
            // The "000" rule. An empty rate list can still come with a valid code.
            return responseCode != null && responseCode.equals("000");
        }

        @Override
        public String getCode()
        {
            return responseCode;
        }

        @Override
        public String getDescription()
        {
            return responseDescription;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(responseCode);
            dest.writeString(responseDescription);
            // Element count first, then each RateDTO's fields without class names.
            dest.writeTypedList(data);
        }

        public void readFromParcel(Parcel in)
        {
            responseCode = in.readString();
            responseDescription = in.readString();

            // New list each time, so reading never appends to a previously held list.
            data = new ArrayList<RateDTO>();
            // RateDTO.CREATOR must match the elements' writeToParcel layout, or every element
            // after the first mismatch is misread.
            in.readTypedList(data, RateDTO.CREATOR);

        }
    }

    /**
     * Request holder for the rate list. Like the config request, it has no fields.
     */
    public static class BaseGetRatesListRequestDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseGetRatesListRequestDTO> CREATOR = new Parcelable.Creator<BaseGetRatesListRequestDTO>()
        {
            public BaseGetRatesListRequestDTO createFromParcel(Parcel in)
            {
                return new BaseGetRatesListRequestDTO(in);
            }

            public BaseGetRatesListRequestDTO[] newArray(int size)
            {
                return new BaseGetRatesListRequestDTO[size];
            }
        };

        public BaseGetRatesListRequestDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseGetRatesListRequestDTO()
        {
        }

        @Override
        public boolean isValid()
        {
            // Always true.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Empty, so the paired readFromParcel must also read nothing.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
        }

        public void readFromParcel(Parcel in)
        {

        }
    }

    /**
     * Payload holding a payment status, a URL and an error description. Its FyResponse methods
     * report no code and always valid.
     */
    public static class BasePaypalPaymentUrlDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BasePaypalPaymentUrlDTO> CREATOR = new Parcelable.Creator<BasePaypalPaymentUrlDTO>()
        {
            public BasePaypalPaymentUrlDTO createFromParcel(Parcel in)
            {
                return new BasePaypalPaymentUrlDTO(in);
            }

            public BasePaypalPaymentUrlDTO[] newArray(int size)
            {
                return new BasePaypalPaymentUrlDTO[size];
            }
        };
        /**
         * Kept separately from status. Nothing here derives one from the other.
         */
        private String errorDesc;
        private String status;
        private String url;

        public BasePaypalPaymentUrlDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BasePaypalPaymentUrlDTO()
        {
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public String getStatus()
        {
            return status;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public String getUrl()
        {
            return url;
        }

        public void setErrorDesc(String errorDesc)
        {
            this.errorDesc = errorDesc;
        }

        public String getErrorDesc()
        {
            return errorDesc;
        }

        @Override
        public boolean isValid()
        {
            // Always true, whatever status or errorDesc hold, so callers must inspect those fields
            // themselves.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order: status, url, errorDesc, which differs from the field declaration order. The
            // reader must follow this order.
            dest.writeString(status);
            dest.writeString(url);
            dest.writeString(errorDesc);
        }

        /**
         * Reads the three strings back in write order.
         */
        public void readFromParcel(Parcel in)
        {
            status = in.readString();
            url = in.readString();
            errorDesc = in.readString();

        }
    }

    /**
     * Payload with SIP connection values (domain, IP, password, username) plus a feedback value
     * and a web call id.
     */
    public static class BaseWebCallDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseWebCallDTO> CREATOR = new Parcelable.Creator<BaseWebCallDTO>()
        {
            public BaseWebCallDTO createFromParcel(Parcel in)
            {
                return new BaseWebCallDTO(in);
            }

            public BaseWebCallDTO[] newArray(int size)
            {
                return new BaseWebCallDTO[size];
            }
        };
        /**
         * SIP values are plain Strings, so addresses and domains are not parsed or checked here.
         */
        private String domainSip;
        private String feedback;
        /**
         * Identifies the web call. It is written last in the parcel.
         */
        private String idWebcall;
        private String ipSip;
        private String passwordSip;
        private String usernameSip;

        public BaseWebCallDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseWebCallDTO()
        {
        }

        public void setDomainSip(String domainSip)
        {
            this.domainSip = domainSip;
        }

        public String getDomainSip()
        {
            return domainSip;
        }

        public void setIpSip(String ipSip)
        {
            this.ipSip = ipSip;
        }

        public String getIpSip()
        {
            return ipSip;
        }

        public void setPasswordSip(String passwordSip)
        {
            this.passwordSip = passwordSip;
        }

        public String getPasswordSip()
        {
            return passwordSip;
        }

        public void setUsernameSip(String usernameSip)
        {
            this.usernameSip = usernameSip;
        }

        public String getUsernameSip()
        {
            return usernameSip;
        }

        public void setFeedback(String feedback)
        {
            this.feedback = feedback;
        }

        public String getFeedback()
        {
            return feedback;
        }

        public void setIdWebcall(String idWebcall)
        {
            this.idWebcall = idWebcall;
        }

        public String getIdWebcall()
        {
            return idWebcall;
        }

        @Override
        public boolean isValid()
        {
            // Always true, with no check that the SIP fields are filled.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Layout: domainSip, ipSip, passwordSip, usernameSip, feedback, idWebcall.
            // readFromParcel relies on this exact sequence of six strings.
            dest.writeString(domainSip);
            dest.writeString(ipSip);
            dest.writeString(passwordSip);
            dest.writeString(usernameSip);
            dest.writeString(feedback);
            dest.writeString(idWebcall);
        }

        /**
         * Six reads. Because every field is a String, a misordered read gives wrong values rather
         * than an exception.
         */
        public void readFromParcel(Parcel in)
        {
            domainSip = in.readString();
            ipSip = in.readString();
            passwordSip = in.readString();
            usernameSip = in.readString();
            feedback = in.readString();
            idWebcall = in.readString();

        }
    }

    /**
     * Payload describing a user: email, country, credit, rate list timestamp and promo setting.
     */
    public static class BaseUserInfoDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseUserInfoDTO> CREATOR = new Parcelable.Creator<BaseUserInfoDTO>()
        {
            public BaseUserInfoDTO createFromParcel(Parcel in)
            {
                return new BaseUserInfoDTO(in);
            }

            public BaseUserInfoDTO[] newArray(int size)
            {
                return new BaseUserInfoDTO[size];
            }
        };
        private String codCountry;
        /**
         * Credit as text, so no number parsing or rounding happens here.
         */
        private String credit;
        private String email;
        private String promoNotifications;
        /**
         * Kept as an unparsed String in whatever format it was given.
         */
        private String ratesListLastUpdate;

        public BaseUserInfoDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseUserInfoDTO()
        {
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public String getEmail()
        {
            return email;
        }

        public void setCodCountry(String codCountry)
        {
            this.codCountry = codCountry;
        }

        public String getCodCountry()
        {
            return codCountry;
        }

        public void setCredit(String credit)
        {
            this.credit = credit;
        }

        public String getCredit()
        {
            return credit;
        }

        public void setRatesListLastUpdate(String ratesListLastUpdate)
        {
            this.ratesListLastUpdate = ratesListLastUpdate;
        }

        public String getRatesListLastUpdate()
        {
            return ratesListLastUpdate;
        }

        public void setPromoNotifications(String promoNotifications)
        {
            this.promoNotifications = promoNotifications;
        }

        public String getPromoNotifications()
        {
            return promoNotifications;
        }

        @Override
        public boolean isValid()
        {
            // Always true.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order: email, codCountry, credit, ratesListLastUpdate, promoNotifications.
            dest.writeString(email);
            dest.writeString(codCountry);
            dest.writeString(credit);
            dest.writeString(ratesListLastUpdate);
            dest.writeString(promoNotifications);
        }

        /**
         * Reads the five strings in the order they were written.
         */
        public void readFromParcel(Parcel in)
        {
            email = in.readString();
            codCountry = in.readString();
            credit = in.readString();
            ratesListLastUpdate = in.readString();
            promoNotifications = in.readString();

        }
    }

    /**
     * Payload returned at login: user and account ids, an auth token and SIP connection values,
     * all Strings.
     */
    public static class BaseUserDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseUserDTO> CREATOR = new Parcelable.Creator<BaseUserDTO>()
        {
            public BaseUserDTO createFromParcel(Parcel in)
            {
                return new BaseUserDTO(in);
            }

            public BaseUserDTO[] newArray(int size)
            {
                return new BaseUserDTO[size];
            }
        };
        /**
         * Stored and parcelled like the other fields, with no special handling.
         */
        private String authtoken;
        private String domainSip;
        private String idAccount;
        private String idUser;
        private String ipSip;
        private String passwordSip;
        private String usernameSip;

        public BaseUserDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseUserDTO()
        {
        }

        public void setIdUser(String idUser)
        {
            this.idUser = idUser;
        }

        public String getIdUser()
        {
            return idUser;
        }

        public void setAuthtoken(String authtoken)
        {
            this.authtoken = authtoken;
        }

        public String getAuthtoken()
        {
            return authtoken;
        }

        public void setIdAccount(String idAccount)
        {
            this.idAccount = idAccount;
        }

        public String getIdAccount()
        {
            return idAccount;
        }

        public void setDomainSip(String domainSip)
        {
            this.domainSip = domainSip;
        }

        public String getDomainSip()
        {
            return domainSip;
        }

        public void setIpSip(String ipSip)
        {
            this.ipSip = ipSip;
        }

        public String getIpSip()
        {
            return ipSip;
        }

        public void setPasswordSip(String passwordSip)
        {
            this.passwordSip = passwordSip;
        }

        public String getPasswordSip()
        {
            return passwordSip;
        }

        public void setUsernameSip(String usernameSip)
        {
            this.usernameSip = usernameSip;
        }

        public String getUsernameSip()
        {
            return usernameSip;
        }

        @Override
        public boolean isValid()
        {
            // Always true, even when authtoken or the ids are null.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Layout: idUser, authtoken, idAccount, domainSip, ipSip, passwordSip, usernameSip,
            // which is not the declaration order.
            dest.writeString(idUser);
            dest.writeString(authtoken);
            dest.writeString(idAccount);
            dest.writeString(domainSip);
            dest.writeString(ipSip);
            dest.writeString(passwordSip);
            dest.writeString(usernameSip);
        }

        /**
         * Seven reads matching the seven writes. Inserting a field on one side only shifts every
         * later field.
         */
        public void readFromParcel(Parcel in)
        {
            idUser = in.readString();
            authtoken = in.readString();
            idAccount = in.readString();
            domainSip = in.readString();
            ipSip = in.readString();
            passwordSip = in.readString();
            usernameSip = in.readString();

        }
    }

    /**
     * Payload for one consume record: id, callee number, amount, duration, date, hour and type.
     */
    public static class BaseConsumeDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseConsumeDTO> CREATOR = new Parcelable.Creator<BaseConsumeDTO>()
        {
            public BaseConsumeDTO createFromParcel(Parcel in)
            {
                return new BaseConsumeDTO(in);
            }

            public BaseConsumeDTO[] newArray(int size)
            {
                return new BaseConsumeDTO[size];
            }
        };
        /**
         * Amount and duration are text, so a value like "0.50" is kept exactly as given.
         */
        private String amount;
        private String calleeNumber;
        private String date;
        private String duration;
        private String hour;
        /**
         * Written second in the parcel, right after amount.
         */
        private String id;
        private String type;

        public BaseConsumeDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseConsumeDTO()
        {
        }

        public void setAmount(String amount)
        {
            this.amount = amount;
        }

        public String getAmount()
        {
            return amount;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }

        public void setDuration(String duration)
        {
            this.duration = duration;
        }

        public String getDuration()
        {
            return duration;
        }

        public void setCalleeNumber(String calleeNumber)
        {
            this.calleeNumber = calleeNumber;
        }

        public String getCalleeNumber()
        {
            return calleeNumber;
        }

        public void setHour(String hour)
        {
            this.hour = hour;
        }

        public String getHour()
        {
            return hour;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getType()
        {
            return type;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public String getDate()
        {
            return date;
        }

        @Override
        public boolean isValid()
        {
            // Always true.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order: amount, id, duration, calleeNumber, hour, type, date. It is also the element
            // layout that BaseGetConsumesListResponseDTO's typed list would expect from a matching
            // element type.
            dest.writeString(amount);
            dest.writeString(id);
            dest.writeString(duration);
            dest.writeString(calleeNumber);
            dest.writeString(hour);
            dest.writeString(type);
            dest.writeString(date);
        }

        /**
         * Reads the seven strings in write order.
         */
        public void readFromParcel(Parcel in)
        {
            amount = in.readString();
            id = in.readString();
            duration = in.readString();
            calleeNumber = in.readString();
            hour = in.readString();
            type = in.readString();
            date = in.readString();

        }
    }

    /**
     * Payload describing a destination: area, number, status, enable flag, amounts with and
     * without tax, codes and rate.
     */
    public static class BaseDestinationDetailDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseDestinationDetailDTO> CREATOR = new Parcelable.Creator<BaseDestinationDetailDTO>()
        {
            public BaseDestinationDetailDTO createFromParcel(Parcel in)
            {
                return new BaseDestinationDetailDTO(in);
            }

            public BaseDestinationDetailDTO[] newArray(int size)
            {
                return new BaseDestinationDetailDTO[size];
            }
        };
        /**
         * Country code, written second to last in the parcel.
         */
        private String countryCode;
        private String destinationAmount;
        private String destinationAmountWithTax;
        private String destinationArea;
        private String destinationCode;
        /**
         * An enable flag kept as a String rather than a Boolean, and not interpreted here.
         */
        private String destinationEnable;
        private String destinationNumber;
        private String destinationRate;
        private String status;

        public BaseDestinationDetailDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseDestinationDetailDTO()
        {
        }

        public void setDestinationArea(String destinationArea)
        {
            this.destinationArea = destinationArea;
        }

        public String getDestinationArea()
        {
            return destinationArea;
        }

        public void setDestinationNumber(String destinationNumber)
        {
            this.destinationNumber = destinationNumber;
        }

        public String getDestinationNumber()
        {
            return destinationNumber;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public String getStatus()
        {
            return status;
        }

        public void setDestinationEnable(String destinationEnable)
        {
            this.destinationEnable = destinationEnable;
        }

        public String getDestinationEnable()
        {
            return destinationEnable;
        }

        public void setDestinationAmount(String destinationAmount)
        {
            this.destinationAmount = destinationAmount;
        }

        public String getDestinationAmount()
        {
            return destinationAmount;
        }

        public void setDestinationAmountWithTax(String destinationAmountWithTax)
        {
            this.destinationAmountWithTax = destinationAmountWithTax;
        }

        public String getDestinationAmountWithTax()
        {
            return destinationAmountWithTax;
        }

        public void setDestinationCode(String destinationCode)
        {
            this.destinationCode = destinationCode;
        }

        public String getDestinationCode()
        {
            return destinationCode;
        }

        public void setCountryCode(String countryCode)
        {
            this.countryCode = countryCode;
        }

        public String getCountryCode()
        {
            return countryCode;
        }

        public void setDestinationRate(String destinationRate)
        {
            this.destinationRate = destinationRate;
        }

        public String getDestinationRate()
        {
            return destinationRate;
        }

        @Override
        public boolean isValid()
        {
            // Always true, regardless of status or destinationEnable.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Layout: destinationArea, destinationNumber, status, destinationEnable,
            // destinationAmount, destinationAmountWithTax, destinationCode, countryCode,
            // destinationRate.
            dest.writeString(destinationArea);
            dest.writeString(destinationNumber);
            dest.writeString(status);
            dest.writeString(destinationEnable);
            dest.writeString(destinationAmount);
            dest.writeString(destinationAmountWithTax);
            dest.writeString(destinationCode);
            dest.writeString(countryCode);
            dest.writeString(destinationRate);
        }

        /**
         * Nine reads in the same order. Several neighbours are amount or code strings, so a swap
         * would go unnoticed at runtime.
         */
        public void readFromParcel(Parcel in)
        {
            destinationArea = in.readString();
            destinationNumber = in.readString();
            status = in.readString();
            destinationEnable = in.readString();
            destinationAmount = in.readString();
            destinationAmountWithTax = in.readString();
            destinationCode = in.readString();
            countryCode = in.readString();
            destinationRate = in.readString();

        }
    }

    /**
     * Payload for one rate entry: amount, charindex, nameorder, country, enable, destination and
     * its code and rate.
     */
    public static class BaseRateDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseRateDTO> CREATOR = new Parcelable.Creator<BaseRateDTO>()
        {
            public BaseRateDTO createFromParcel(Parcel in)
            {
                return new BaseRateDTO(in);
            }

            public BaseRateDTO[] newArray(int size)
            {
                return new BaseRateDTO[size];
            }
        };
        private String amount;
        /**
         * Used as it stands; nothing here gives it meaning beyond storing and parcelling the text.
         */
        private String charindex;
        private String codCountry;
        private String destination;
        private String destinationCode;
        private String destinationRate;
        /**
         * Enable value as text, not converted to a boolean.
         */
        private String enable;
        private String nameorder;

        public BaseRateDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseRateDTO()
        {
        }

        public void setAmount(String amount)
        {
            this.amount = amount;
        }

        public String getAmount()
        {
            return amount;
        }

        public void setCharindex(String charindex)
        {
            this.charindex = charindex;
        }

        public String getCharindex()
        {
            return charindex;
        }

        public void setNameorder(String nameorder)
        {
            this.nameorder = nameorder;
        }

        public String getNameorder()
        {
            return nameorder;
        }

        public void setCodCountry(String codCountry)
        {
            this.codCountry = codCountry;
        }

        public String getCodCountry()
        {
            return codCountry;
        }

        public void setEnable(String enable)
        {
            this.enable = enable;
        }

        public String getEnable()
        {
            return enable;
        }

        public void setDestination(String destination)
        {
            this.destination = destination;
        }

        public String getDestination()
        {
            return destination;
        }

        public void setDestinationCode(String destinationCode)
        {
            this.destinationCode = destinationCode;
        }

        public String getDestinationCode()
        {
            return destinationCode;
        }

        public void setDestinationRate(String destinationRate)
        {
            this.destinationRate = destinationRate;
        }

        public String getDestinationRate()
        {
            return destinationRate;
        }

        @Override
        public boolean isValid()
        {
            // Always true.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order: amount, charindex, nameorder, codCountry, enable, destination,
            // destinationCode, destinationRate. It is also the element layout that
            // BaseGetRatesListResponseDTO's typed list would expect from a matching element type.
            dest.writeString(amount);
            dest.writeString(charindex);
            dest.writeString(nameorder);
            dest.writeString(codCountry);
            dest.writeString(enable);
            dest.writeString(destination);
            dest.writeString(destinationCode);
            dest.writeString(destinationRate);
        }

        /**
         * Reads the eight strings back in write order.
         */
        public void readFromParcel(Parcel in)
        {
            amount = in.readString();
            charindex = in.readString();
            nameorder = in.readString();
            codCountry = in.readString();
            enable = in.readString();
            destination = in.readString();
            destinationCode = in.readString();
            destinationRate = in.readString();

        }
    }

    /**
     * Payload with app update and status settings: four Boolean flags interleaved with message
     * texts, a store version and a store URL.
     */
    public static class BaseUpdateDTO implements FyResponse, Parcelable
    {
        public static final Parcelable.Creator<BaseUpdateDTO> CREATOR = new Parcelable.Creator<BaseUpdateDTO>()
        {
            public BaseUpdateDTO createFromParcel(Parcel in)
            {
                return new BaseUpdateDTO(in);
            }

            public BaseUpdateDTO[] newArray(int size)
            {
                return new BaseUpdateDTO[size];
            }
        };
        /**
         * Boolean wrappers can be null before parcelling. After readFromParcel they are always
         * true or false, never null.
         */
        private Boolean appProblems;
        private String appProblemsMsgEn;
        private String appProblemsMsgEs;
        private String appStoreVersion;
        private Boolean forceUpdate;
        private String infoMsgEn;
        private String infoMsgEs;
        private Boolean showInfoMsg;
        private Boolean suggestUpdate;
        private String urlAppStore;

        public BaseUpdateDTO(Parcel in)
        {
            readFromParcel(in);
        }

        public BaseUpdateDTO()
        {
        }

        public void setUrlAppStore(String urlAppStore)
        {
            this.urlAppStore = urlAppStore;
        }

        public String getUrlAppStore()
        {
            return urlAppStore;
        }

        public void setAppProblems(Boolean appProblems)
        {
            this.appProblems = appProblems;
        }

        /**
         * Returns the wrapper itself, so unboxing a null value, as in if (dto.getAppProblems()),
         * throws NullPointerException. This can only happen on an instance that was never
         * unparceled.
         */
        public Boolean getAppProblems()
        {
            return appProblems;
        }

        public void setInfoMsgEs(String infoMsgEs)
        {
            this.infoMsgEs = infoMsgEs;
        }

        public String getInfoMsgEs()
        {
            return infoMsgEs;
        }

        public void setForceUpdate(Boolean forceUpdate)
        {
            this.forceUpdate = forceUpdate;
        }

        public Boolean getForceUpdate()
        {
            return forceUpdate;
        }

        public void setAppProblemsMsgEs(String appProblemsMsgEs)
        {
            this.appProblemsMsgEs = appProblemsMsgEs;
        }

        public String getAppProblemsMsgEs()
        {
            return appProblemsMsgEs;
        }

        public void setAppStoreVersion(String appStoreVersion)
        {
            this.appStoreVersion = appStoreVersion;
        }

        public String getAppStoreVersion()
        {
            return appStoreVersion;
        }

        public void setShowInfoMsg(Boolean showInfoMsg)
        {
            this.showInfoMsg = showInfoMsg;
        }

        public Boolean getShowInfoMsg()
        {
            return showInfoMsg;
        }

        public void setAppProblemsMsgEn(String appProblemsMsgEn)
        {
            this.appProblemsMsgEn = appProblemsMsgEn;
        }

        public String getAppProblemsMsgEn()
        {
            return appProblemsMsgEn;
        }

        public void setSuggestUpdate(Boolean suggestUpdate)
        {
            this.suggestUpdate = suggestUpdate;
        }

        public Boolean getSuggestUpdate()
        {
            return suggestUpdate;
        }

        public void setInfoMsgEn(String infoMsgEn)
        {
            this.infoMsgEn = infoMsgEn;
        }

        public String getInfoMsgEn()
        {
            return infoMsgEn;
        }

        @Override
        public boolean isValid()
        {
            // Always true, whatever the flags say.
            return true;
        }

        @Override
        public String getCode()
        {
            return null;
        }

        @Override
        public String getDescription()
        {
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Strings and flag bytes alternate in a fixed order: urlAppStore, appProblems,
            // infoMsgEs, forceUpdate, appProblemsMsgEs, appStoreVersion, showInfoMsg,
            // appProblemsMsgEn, suggestUpdate, infoMsgEn. Reads must follow the same interleaving.
            dest.writeString(urlAppStore);
            // Each Boolean is stored as one byte: 1 for TRUE, 0 for FALSE or null. Example:
            // appProblems null is written as 0 and read back as false, so null and false cannot be
            // told apart after a round trip.
            dest.writeByte((byte) ((appProblems != null && appProblems) ? 1 : 0));
            dest.writeString(infoMsgEs);
            dest.writeByte((byte) ((forceUpdate != null && forceUpdate) ? 1 : 0));
            dest.writeString(appProblemsMsgEs);
            dest.writeString(appStoreVersion);
            dest.writeByte((byte) ((showInfoMsg != null && showInfoMsg) ? 1 : 0));
            dest.writeString(appProblemsMsgEn);
            dest.writeByte((byte) ((suggestUpdate != null && suggestUpdate) ? 1 : 0));
            dest.writeString(infoMsgEn);
        }

        /**
         * Reads strings and bytes in the same interleaved order. A string read where a byte was
         * written would misalign every field after it.
         */
        public void readFromParcel(Parcel in)
        {
            urlAppStore = in.readString();
            // Only byte value 1 becomes true. Any other value read at this position gives false.
            appProblems = (in.readByte() == 1);
            infoMsgEs = in.readString();
            forceUpdate = (in.readByte() == 1);
            appProblemsMsgEs = in.readString();
            appStoreVersion = in.readString();
            showInfoMsg = (in.readByte() == 1);
            appProblemsMsgEn = in.readString();
            suggestUpdate = (in.readByte() == 1);
            infoMsgEn = in.readString();

        }
    }

}
