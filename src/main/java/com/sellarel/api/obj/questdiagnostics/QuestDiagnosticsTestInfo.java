/*
 * Describes one test request and builds it through a nested Builder that writes straight into a
 * single instance. The builder turns typed inputs into the codes stored here: booleans become flag
 * letters, enums become their ids, and unit code strings become a screenings wrapper. build() then
 * checks the required fields and returns that same instance. The plain setters write fields
 * directly and skip both the conversion and the checks.
 */
package com.sellarel.api.obj.questdiagnostics;

import java.util.Objects;

public class QuestDiagnosticsTestInfo {
    private String clientReferenceId;
    private String dotTest;
    private String observedRequested;
    private String orderComments;
    private Integer reasonForTestId;
    private QuestDiagnosticsScreenings screenings;
    private String splitSpecimenRequested;
    private String testingAuthority;

    /**
     * Each call starts a fresh empty instance; the builder and the result share it, so builder
     * calls made after build() still change the returned object.
     */
    public static Builder builder() {
        return new Builder(new QuestDiagnosticsTestInfo());
    }

    public String getClientReferenceId() {
        return clientReferenceId;
    }

    public void setClientReferenceId(String clientReferenceId) {
        this.clientReferenceId = clientReferenceId;
    }

    public String getDotTest() {
        return dotTest;
    }

    public void setDotTest(String dotTest) {
        this.dotTest = dotTest;
    }

    public String getTestingAuthority() {
        return testingAuthority;
    }

    public void setTestingAuthority(String testingAuthority) {
        this.testingAuthority = testingAuthority;
    }

    public Integer getReasonForTestId() {
        return reasonForTestId;
    }

    public void setReasonForTestId(Integer reasonForTestId) {
        this.reasonForTestId = reasonForTestId;
    }

    public String getObservedRequested() {
        return observedRequested;
    }

    public void setObservedRequested(String observedRequested) {
        this.observedRequested = observedRequested;
    }

    public String getSplitSpecimenRequested() {
        return splitSpecimenRequested;
    }

    public void setSplitSpecimenRequested(String splitSpecimenRequested) {
        this.splitSpecimenRequested = splitSpecimenRequested;
    }

    public String getOrderComments() {
        return orderComments;
    }

    public void setOrderComments(String orderComments) {
        this.orderComments = orderComments;
    }

    public QuestDiagnosticsScreenings getScreenings() {
        return screenings;
    }

    public void setScreenings(QuestDiagnosticsScreenings screenings) {
        this.screenings = screenings;
    }

    public static class Builder {
        private QuestDiagnosticsTestInfo info;

        public Builder(QuestDiagnosticsTestInfo info) {
            this.info = info;
        }

        public Builder setClientReferenceId(String clientReferenceId) {
            info.clientReferenceId = clientReferenceId;
            return this;
        }

        /**
         * The DOT flag uses "T"/"F", while the two flags below use "Y"/"N"; build() treats only
         * "T" as a DOT test.
         */
        public Builder setDotTest(boolean dotTest) {
            info.dotTest = dotTest ? "T" : "F";
            return this;
        }

        /**
         * A null type throws NullPointerException here, not in build().
         */
        public Builder setTestingAuthority(QuestDiagnosticsTestingAuthorityType type) {
            info.testingAuthority = type.getId();
            return this;
        }

        /**
         * Stores the numeric id, so RANDOM stores 3; a null type throws NullPointerException.
         */
        public Builder setReasonForTestId(QuestDiagnosticsReasonForTestType type) {
            info.reasonForTestId = type.getId();
            return this;
        }

        public Builder setObservedRequested(boolean observedRequested) {
            info.observedRequested = observedRequested ? "Y" : "N";
            return this;
        }

        public Builder setSplitSpecimenRequested(boolean splitSpecimenRequested) {
            info.splitSpecimenRequested = splitSpecimenRequested ? "Y" : "N";
            return this;
        }

        public Builder setOrderComments(String orderComments) {
            info.setOrderComments(orderComments);
            return this;
        }

        /**
         * Replaces any earlier screenings with one unit code object per string, in order. A null
         * array throws NullPointerException; an empty array yields zero unit codes and still
         * passes build().
         */
        public Builder setUnitCodes(String[] unitCodes) {
            info.screenings = new QuestDiagnosticsScreenings();
            info.screenings.setUnitCodes(new QuestDiagnosticsUnitCode[unitCodes.length]);
            for (int i = 0; i < unitCodes.length; i++) {
                info.screenings.getUnitCodes()[i] = new QuestDiagnosticsUnitCode();
                info.screenings.getUnitCodes()[i].setUnitCode(unitCodes[i]);
            }
            return this;
        }

        /**
         * Checks run in this order, and the first missing field throws NullPointerException with
         * its message. For example, setDotTest(true) with RANDOM and one unit code but no
         * authority fails with the authority message, while the same with setDotTest(false)
         * succeeds. Order comments, client reference and the Y/N flags are optional.
         */
        public QuestDiagnosticsTestInfo build() {
            Objects.requireNonNull(info.dotTest, "DOT test indicator required");
            if ("T".equals(info.dotTest)) {
                Objects.requireNonNull(info.testingAuthority, "TestingAuthority required for DOT tests");
            }
            Objects.requireNonNull(info.reasonForTestId, "ReasonForTest required");
            Objects.requireNonNull(info.screenings, "UnitCode required");
            return info;
        }
    }
}
