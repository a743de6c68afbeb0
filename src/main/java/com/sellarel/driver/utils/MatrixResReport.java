/*
 * Holds a list of matrix results plus a single detailed result. Both are null until their setters
 * are called, and the setters keep the references passed in.
 */
package com.sellarel.driver.utils;

import java.util.List;

public class MatrixResReport {
    private List<MatrixRes> results;
    private MatrixRes detailedResult;

    public List<MatrixRes> getResults() {
        return results;
    }
    public void setResults(List<MatrixRes> results) {
        this.results = results;
    }
    public MatrixRes getDetailedResult() {
        return detailedResult;
    }
    public void setDetailedResult(MatrixRes detailedResult) {
        this.detailedResult = detailedResult;
    }
}
