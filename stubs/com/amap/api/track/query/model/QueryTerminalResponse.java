// Stand-in for the terminal query response of AMap's track service
// (com.amap.api.track.query.model.QueryTerminalResponse; the track SDK is not served): isSuccess(),
// isTerminalExist(), getTid() the terminal's id, getErrorMsg().
package com.amap.api.track.query.model;

public class QueryTerminalResponse {
    private final boolean success;
    private final String errorMsg;
    private final long terminalId;

    public QueryTerminalResponse(boolean success, String errorMsg, long terminalId) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.terminalId = terminalId;
    }

    public boolean isSuccess() { return success; }
    public String getErrorMsg() { return errorMsg; }
    public boolean isTerminalExist() { return terminalId > 0; }
    public long getTid() { return terminalId; }
}
