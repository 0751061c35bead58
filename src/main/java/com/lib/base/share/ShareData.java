/*
 * Carries the content of one share so it can move between components as a Parcelable. The content
 * covers title, link, images, live, auction, fixed-price and lottery details, the smallRoutine
 * fields, a poster, and optional statistics data. String getters return an empty string in place
 * of null, int getters return the stored value, and the statistics getter returns its object as
 * is. writeToParcel and the Parcel constructor must walk the fields in exactly the same order. The
 * nested StatisticsData follows the same pattern for its own fields.
 */
package com.lib.base.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.base.bean.BaseBean;
import com.lib.base.model.BaseModel;

/**
 * Only the fields declared in this class are written to and read from the parcel; writeToParcel
 * does not write anything held by BaseBean.
 */
public class ShareData extends BaseBean implements Parcelable {

    public String title;
    public String description;
    public String url;
    public String logo;
    public String avatar;
    public String name;
    public String cover;
    public String liveName;
    public String liveLocation;
    public int liveStatus;
    public String liveLookCount;
    public String auctionPrice;
    public String auctionTitle;
    public String auctionTime;
    public String fixedPrice;
    public int fixedCount;
    public String fixedTitle;
    public String lotteryTitle;
    public int partInNum;
    /**
     * Starts at 0 with the no-argument constructor; the Parcel constructor overwrites it with the
     * written value.
     */
    public int scene = 0;
    public String savePath;
    public String smallRoutineScene;
    public String smallRoutinePath;
    public String smallRoutineUsername;
    public String block;
    public String posterUrl;
    /**
     * May be null. It is written with writeParcelable, which accepts null, and getStatisticsData
     * hands back null instead of an empty object.
     */
    public StatisticsData statisticsData;

    /**
     * Leaves the strings and statisticsData null and the ints at 0; callers fill them through the
     * setters or the public fields.
     */
    public ShareData() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flag is 0.
        return 0;
    }

    /**
     * Lets Android rebuild instances from a parcel: createFromParcel delegates to the Parcel
     * constructor, and newArray makes an array of nulls of the given size.
     */
    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    /**
     * Like the other String getters, it turns a null field into an empty string, so callers can
     * use string methods without a null check.
     */
    public String getAuctionPrice() {
        return auctionPrice == null ? "" : auctionPrice;
    }

    public String getAuctionTime() {
        return auctionTime == null ? "" : auctionTime;
    }

    public String getAuctionTitle() {
        return auctionTitle == null ? "" : auctionTitle;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getBlock() {
        return block == null ? "" : block;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public int getFixedCount() {
        return fixedCount;
    }

    public String getFixedPrice() {
        return fixedPrice == null ? "" : fixedPrice;
    }

    public String getFixedTitle() {
        return fixedTitle == null ? "" : fixedTitle;
    }

    public String getLiveLocation() {
        return liveLocation == null ? "" : liveLocation;
    }

    public String getLiveLookCount() {
        return liveLookCount == null ? "" : liveLookCount;
    }

    public String getLiveName() {
        return liveName == null ? "" : liveName;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getLotteryTitle() {
        return lotteryTitle == null ? "" : lotteryTitle;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getPartInNum() {
        return partInNum;
    }

    public String getPosterUrl() {
        return posterUrl == null ? "" : posterUrl;
    }

    public String getSavePath() {
        return savePath == null ? "" : savePath;
    }

    public int getScene() {
        return scene;
    }

    public String getSmallRoutinePath() {
        return smallRoutinePath == null ? "" : smallRoutinePath;
    }

    public String getSmallRoutineScene() {
        return smallRoutineScene == null ? "" : smallRoutineScene;
    }

    public String getSmallRoutineUsername() {
        return smallRoutineUsername == null ? "" : smallRoutineUsername;
    }

    /**
     * Returns the field unchanged, so unlike the string getters this can return null.
     */
    public StatisticsData getStatisticsData() {
        return statisticsData;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setAuctionPrice(String auctionPrice) {
        this.auctionPrice = auctionPrice;
    }

    public void setAuctionTime(String auctionTime) {
        this.auctionTime = auctionTime;
    }

    public void setAuctionTitle(String auctionTitle) {
        this.auctionTitle = auctionTitle;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setFixedTitle(String fixedTitle) {
        this.fixedTitle = fixedTitle;
    }

    public void setLiveLocation(String liveLocation) {
        this.liveLocation = liveLocation;
    }

    public void setLiveLookCount(String liveLookCount) {
        this.liveLookCount = liveLookCount;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLotteryTitle(String lotteryTitle) {
        this.lotteryTitle = lotteryTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartInNum(int partInNum) {
        this.partInNum = partInNum;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSmallRoutinePath(String smallRoutinePath) {
        this.smallRoutinePath = smallRoutinePath;
    }

    public void setSmallRoutineScene(String smallRoutineScene) {
        this.smallRoutineScene = smallRoutineScene;
    }

    public void setSmallRoutineUsername(String smallRoutineUsername) {
        this.smallRoutineUsername = smallRoutineUsername;
    }

    public void setStatisticsData(StatisticsData statisticsData) {
        this.statisticsData = statisticsData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes every field in a fixed sequence that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts all later values.
     * Null strings are written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(logo);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(liveName);
        dest.writeString(liveLocation);
        dest.writeInt(liveStatus);
        dest.writeString(liveLookCount);
        dest.writeString(auctionPrice);
        dest.writeString(auctionTitle);
        dest.writeString(auctionTime);
        dest.writeString(fixedPrice);
        dest.writeInt(fixedCount);
        dest.writeString(fixedTitle);
        dest.writeString(lotteryTitle);
        dest.writeInt(partInNum);
        dest.writeString(savePath);
        dest.writeString(smallRoutineScene);
        dest.writeString(smallRoutinePath);
        dest.writeString(smallRoutineUsername);
        // scene is written here, after smallRoutineUsername, not where it is declared; the read
        // side uses this same position.
        dest.writeInt(scene);
        dest.writeString(block);
        dest.writeString(posterUrl);
        // Writes the object's class name and then its fields, or a null marker; flags are passed
        // through unchanged.
        dest.writeParcelable(statisticsData, flags);
    }


    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them. The four ints,
     * for example, come back as liveStatus, fixedCount, partInNum and scene, matching their write
     * positions.
     */
    public ShareData(Parcel in) {
        title = in.readString();
        description = in.readString();
        url = in.readString();
        logo = in.readString();
        avatar = in.readString();
        name = in.readString();
        cover = in.readString();
        liveName = in.readString();
        liveLocation = in.readString();
        liveStatus = in.readInt();
        liveLookCount = in.readString();
        auctionPrice = in.readString();
        auctionTitle = in.readString();
        auctionTime = in.readString();
        fixedPrice = in.readString();
        fixedCount = in.readInt();
        fixedTitle = in.readString();
        lotteryTitle = in.readString();
        partInNum = in.readInt();
        savePath = in.readString();
        smallRoutineScene = in.readString();
        smallRoutinePath = in.readString();
        smallRoutineUsername = in.readString();
        scene = in.readInt();
        block = in.readString();
        posterUrl = in.readString();

        // The StatisticsData class loader lets the parcel find that class by the name written with
        // it; a null written there comes back as null.
        statisticsData = in.readParcelable(StatisticsData.class.getClassLoader());
    }

    /**
     * Nested statistics record of six string fields and a popup flag. It is parceled on its own
     * and embedded in ShareData through writeParcelable.
     */
    public static class StatisticsData extends BaseModel implements Parcelable {
        public String mn;
        public String pn;
        public String pp;
        public String et;
        public String en;
        public String ep;
        /**
         * Left out of isEmpty; it is parceled as a single byte.
         */
        public boolean isPopup;

        /**
         * Leaves all six strings null and isPopup false.
         */
        public StatisticsData() {

        }

        public String getEn() {
            return en == null ? "" : en;
        }

        public String getEp() {
            return ep == null ? "" : ep;
        }

        public String getEt() {
            return et == null ? "" : et;
        }

        public String getMn() {
            return mn == null ? "" : mn;
        }

        public String getPn() {
            return pn == null ? "" : pn;
        }

        public String getPp() {
            return pp == null ? "" : pp;
        }

        public boolean isPopup() {
            return isPopup;
        }

        public void setEn(String eventName) {
            this.en = eventName;
        }

        public void setEp(String eventParam) {
            this.ep = eventParam;
        }

        public void setEt(String eventType) {
            this.et = eventType;
        }

        public void setMn(String moduleName) {
            this.mn = moduleName;
        }

        public void setPn(String pageName) {
            this.pn = pageName;
        }

        public void setPopup(boolean popup) {
            isPopup = popup;
        }

        public void setPp(String pagePath) {
            this.pp = pagePath;
        }

        /**
         * True only when all six strings are null or empty, checked through the getters that map
         * null to empty; isPopup is not checked. For example, mn set to an empty string, the rest
         * unset and isPopup true still gives true, while pn set to any non-empty value gives
         * false.
         */
        public boolean isEmpty() {
            return getMn().isEmpty() && getPn().isEmpty() && getPp().isEmpty()
                    && getEt().isEmpty() && getEn().isEmpty() && getEp().isEmpty();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls.
         */
        public static final Creator<StatisticsData> CREATOR = new Creator<StatisticsData>() {
            @Override
            public StatisticsData createFromParcel(Parcel in) {
                return new StatisticsData(in);
            }

            @Override
            public StatisticsData[] newArray(int size) {
                return new StatisticsData[size];
            }
        };

        /**
         * Field order here must match the Parcel constructor: the six strings, then isPopup.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mn);
            dest.writeString(pn);
            dest.writeString(pp);
            dest.writeString(et);
            dest.writeString(en);
            dest.writeString(ep);
            // The flag is stored as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (isPopup ? 1 : 0));
        }

        public StatisticsData(Parcel in) {
            mn = in.readString();
            pn = in.readString();
            pp = in.readString();
            et = in.readString();
            en = in.readString();
            ep = in.readString();
            // Any nonzero byte reads as true, which covers the 1 written for true.
            isPopup = in.readByte() != 0;
        }
    }

}
