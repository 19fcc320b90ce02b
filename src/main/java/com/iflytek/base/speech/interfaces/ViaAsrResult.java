/*
 * Holds one result record (version, confidence, engine, focus, content, XML document and several
 * private mode and timing fields) as an Android Parcelable so it can be passed between components.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two must stay in step, since a Parcel carries
 * no field names and one mismatch shifts every later value. The six-argument constructor sets the
 * public fields and resets the private ones to zero or empty strings.
 */
package com.iflytek.base.speech.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public class ViaAsrResult
implements Parcelable
{
  public final String ver;
  public final int confidence;
  public final int engine;
  public final String focus;
  public final String xmlDoc;
  public String content;
  private int entryMode;
  private int entryType;
  private byte testMode;
  private String timeStamp;
  private byte textSearchMode;
  private int promptMode;
  private int resultType;
  private String jsonStr = "";
  private int waitCloudDelay = 0;

  /**
   * Android looks up this static CREATOR to rebuild objects from a Parcel; createFromParcel
   * delegates to the Parcel constructor.
   */
  public static final Parcelable.Creator<ViaAsrResult> CREATOR = new Parcelable.Creator<ViaAsrResult>()
  {
    public ViaAsrResult createFromParcel(Parcel in)
    {
      return new ViaAsrResult(in);
    }

    public ViaAsrResult[] newArray(int size)
    {
      return new ViaAsrResult[size];
    }
  };

  /**
   * The argument order puts confidence before engine, while the parcel order is engine then
   * confidence.
   */
  public ViaAsrResult(String ver, int confidence, int engine, String focus, String content, String xmlDoc)
  {
    this.ver = ver;
    this.focus = focus;
    this.confidence = confidence;
    this.xmlDoc = xmlDoc;
    this.engine = engine;
    this.content = content;
    this.entryMode = 0;
    this.entryType = 0;
    this.promptMode = 0;
    this.textSearchMode = 0;
    this.testMode = 0;
    this.timeStamp = "";
    this.resultType = 0;
    this.jsonStr = "";
    this.waitCloudDelay = 0;
  }

  /**
   * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
   * position in both methods.
   */
  public ViaAsrResult(Parcel in) {
    this.ver = in.readString();
    this.engine = in.readInt();
    this.confidence = in.readInt();
    this.focus = in.readString();
    this.content = in.readString();
    this.xmlDoc = in.readString();
    this.entryMode = in.readInt();
    this.entryType = in.readInt();
    this.promptMode = in.readInt();
    this.textSearchMode = in.readByte();
    this.testMode = in.readByte();
    this.timeStamp = in.readString();
    this.resultType = in.readInt();
    this.jsonStr = in.readString();
    this.waitCloudDelay = in.readInt();
  }

  /**
   * Zero means the parcel holds no file descriptors.
   */
  public int describeContents()
  {
    return 0;
  }

  /**
   * textSearchMode and testMode are written as single bytes and must be read back with readByte.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.ver);
    dest.writeInt(this.engine);
    dest.writeInt(this.confidence);
    dest.writeString(this.focus);
    dest.writeString(this.content);
    dest.writeString(this.xmlDoc);
    dest.writeInt(this.entryMode);
    dest.writeInt(this.entryType);
    dest.writeInt(this.promptMode);
    dest.writeByte(this.textSearchMode);
    dest.writeByte(this.testMode);
    dest.writeString(this.timeStamp);
    dest.writeInt(this.resultType);
    dest.writeString(this.jsonStr);
    dest.writeInt(this.waitCloudDelay);
  }

  public String toString()
  {
    return "Ver=" + this.ver + " Confidence=" + this.confidence + " Engine=" + this.engine + " Focus=" + this.focus + " Content=" + this.content + " XML=" + this.xmlDoc + " EntryMode=" + this.entryMode + " EntryType=" + this.entryType + " PromptMode=" + this.promptMode + " TextSearchMode=" + this.textSearchMode + " mTestMode=" + this.testMode + " mTimeStamp=" + this.timeStamp + " mResultType=" + this.resultType + " mJsonStr=" + this.jsonStr + " WaitCloudDelay=" + this.waitCloudDelay;
  }

  public void setTextSearchMode(byte _textSearchMode)
  {
    this.textSearchMode = _textSearchMode;
  }

  public String getXmlDoc()
  {
    return this.xmlDoc;
  }
}
