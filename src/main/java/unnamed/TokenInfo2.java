package unnamed;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;

/**
 * Token query result; every field stays a raw string, so validDays is not parsed or checked as a
 * number.
 */
public class TokenInfo2 implements OperationInfo {

    /**
     * tokenId
     */
    private String tokenId;

    /**
     * tokenId有效天数
     */
    private String validDays;

    /**
     * tokenId状态
     */
    private String tokenStatus;

    /**
     * 描述
     */
    private String desc;

    /**
     * Setter method for property <tt>desc</tt>.
     *
     * @param desc value to be assigned to property desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Setter method for property <tt>tokenStatus</tt>.
     *
     * @param tokenStatus value to be assigned to property tokenStatus
     */
    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    /**
     * Setter method for property <tt>tokenId</tt>.
     *
     * @param tokenId value to be assigned to property tokenId
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Setter method for property <tt>validDays</tt>.
     *
     * @param validDays value to be assigned to property validDays
     */
    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }
}
