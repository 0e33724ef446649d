package cn.drasato.woxue.teacher.bean;

import java.util.List;

/**
 * Reply of continueRateRankingDetail: one page of rows (empty at the end).
 */
public class RateRankingDetails {

    private List<RateRankingDetail> rows;

    public List<RateRankingDetail> getRows() {
        return rows;
    }

    public void setRows(List<RateRankingDetail> rows) {
        this.rows = rows;
    }
}
