package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of speak cases plus its total count and time stamp, all kept as strings exactly as
 * received.
 */
public class SpeakInfo extends BasicInfo implements Serializable {
    /**
     * 数据总条数
     */
    private String count;

    /**
     * 时间戳
     */
    private String timeStamp;

    /**
     * 说法用例列表
     */
    private List<SpeakCase> speakCaseList = new ArrayList<SpeakCase>();
    /**
     * Has no setter here, so toString prints "null" for it unless something else assigns it.
     */
    private String languange;

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Setter method for property <tt>timeStamp</tt>.
     *
     * @param timeStamp value to be assigned to property timeStamp
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Adds an entry to property <tt>speakCaseList</tt>.
     *
     * @param speakCaseList value to be added to property speakCaseList
     */
    public void addSpeakCase(SpeakCase speakCaseList) {
        this.speakCaseList.add(speakCaseList);
    }

    @Override
    public String toString() {
        String speakCase = "";
        for (SpeakCase item : speakCaseList) {
            // Each case is joined by its own toString with no separator between items.
            speakCase += item;
        }
        return "[languange=" + languange + ", count=" + count
                + ", timeStamp=" + timeStamp + ", speakCaseList=" + speakCase
                + "]";
    }
}
