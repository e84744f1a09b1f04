/**
 * Keeps the states of four signals and two track sections and applies rules that change them. Two
 * request methods turn a red signal green only when the opposite signal of its section is also red
 * and the section is free. The two enter methods then mark the section occupied and reset signals
 * to red. A later leave frees the section. All methods share the two state arrays, and each
 * decides its result from their current contents, so the expected call order is request, enter,
 * then leave.
 */
public class trat1k {
    // XXX: Componentes
    private PROP_SIGNAL[] signals = ArrayUtils.initialiseArray(new PROP_SIGNAL[4], PROP_SIGNAL.red);
    /**
     * Indexed by SECTIONS.index (e0_sig1=0, sig0_e1=1); both start free. Section 0 is guarded by
     * signals 0 and 3, section 1 by signals 1 and 2.
     */
    private PROP_SECTION[] sections = ArrayUtils.initialiseArray(new PROP_SECTION[2], PROP_SECTION.free);

    public PROP_SIGNAL getSig(SIGNALS newsig){
        PROP_SIGNAL res = signals[newsig.index];
        return res;
    }

    public PROP_SECTION getSec(SECTIONS newsec){
        PROP_SECTION res = sections[newsec.index];
        return res;
    }

    /**
     * Handles only e0 and e1; sig0 and sig1 fall to default and get false. Because the opposite
     * signal must be red, at most one end of a section can be green through these requests.
     */
    public Boolean reqEnter(SIGNALS sig){
        Boolean res;
        switch(sig){
            case e0:
                // `e0`cond0 signals[`e0`] == red &&signals[`sig1`] == red && sections[`e0_sig1`] == free `condend` `cact` 

                if (
                    signals[0] == PROP_SIGNAL.red &&
                    signals[3] == PROP_SIGNAL.red &&
                    sections[0] == PROP_SECTION.free
                ) {
                    // E.g. from the initial state, an e0 request sees signals[0] red, signals[3]
                    // red and sections[0] free, so signal 0 turns green and true returns; a
                    // repeated e0 request then fails because signals[0] is no longer red.
                    signals[0] = PROP_SIGNAL.green;
                    res = true;
                } else {
                    res = false;
                };

                break;
            case e1:
                // `e1`cond0 signals[`e1`] == red &&signals[`sig0`] == red && sections[`sig0_e1`] == free `condend` `cact` 

                if (
                    signals[1] == PROP_SIGNAL.red &&
                    signals[2] == PROP_SIGNAL.red &&
                    sections[1] == PROP_SECTION.free
                ) {
                    signals[1] = PROP_SIGNAL.green;
                    res = true;
                } else {
                    res = false;
                };

                break;
            default:
                res = false;
        }

        return res;
    }
    
    /**
     * Mirrors reqEnter for sig0 and sig1 with the same red-red-free rule; e0 and e1 get false
     * without any change.
     */
    public Boolean reqGreen(SIGNALS sig_data){
        Boolean res;
        switch(sig_data){
            case sig0:
                // `sig0`cond0 signals[`sig0`] == red &&signals[`e1`] == red && sections[`sig0_e1`] == free `condend` `cact` 

                if (
                    signals[2] == PROP_SIGNAL.red &&
                    signals[1] == PROP_SIGNAL.red &&
                    sections[1] == PROP_SECTION.free
                ) {
                    signals[2] = PROP_SIGNAL.green;
                    res = true;
                } else {
                    res = false;
                };

                break;
            case sig1:
                // `sig1`cond0 signals[`sig1`] == red &&signals[`e0`] == red && sections[`e0_sig1`] == free `condend` `cact` 

                if (
                    signals[3] == PROP_SIGNAL.red &&
                    signals[0] == PROP_SIGNAL.red &&
                    sections[0] == PROP_SECTION.free
                ) {
                    signals[3] = PROP_SIGNAL.green;
                    res = true;
                } else {
                    res = false;
                };

                break;
            default:
                res = false;
        }

        return res;
    }

    /**
     * Records entry from the end guarded by e0 (section 0) or sig0 (section 1).
     */
    public Boolean enterR(SECTIONS sec){
        Boolean res;

        switch(sec){
            case e0_sig1:
                // `e0_sig1`cond0 signals[`e0`] == green `condend` 	`cact` sections[`e0_sig1`] = occup; signals[`e0`] = red
                if (signals[0] == PROP_SIGNAL.green) {
                    sections[0] = PROP_SECTION.occup;
                    signals[0] = PROP_SIGNAL.red;
                    res = true;
                    break;
                };
                // entered without a green signal: both signals of the section go red
                res = false;
                // The break inside the if skips this path. The section is still marked occupied
                // even though false is returned.
                sections[0] = PROP_SECTION.occup;
                signals[0] = PROP_SIGNAL.red;
                signals[3] = PROP_SIGNAL.red;
                break;
            case sig0_e1:
                // `sig0_e1`cond0 signals[`sig0`] == green `condend` 	`cact` sections[`sig0_e1`] = occup; signals[`sig0`] = red
                if (signals[2] == PROP_SIGNAL.green) {
                    sections[1] = PROP_SECTION.occup;
                    signals[2] = PROP_SIGNAL.red;
                    res = true;
                    break;
                };
                // Same fallback for section 1: it is marked occupied, both of its signals (1 and
                // 2) are forced red, and false is returned.
                res = false;
                sections[1] = PROP_SECTION.occup;
                signals[1] = PROP_SIGNAL.red;
                signals[2] = PROP_SIGNAL.red;
                break;
            default:
                res = false;
        }

        return res;
    }

    /**
     * Same as enterR, but the green check uses the opposite end: sig1 for section 0 and e1 for
     * section 1. A failed check resets the same signal pairs.
     */
    public Boolean enterL(SECTIONS sec_data){
        Boolean res;

        switch(sec_data){
            case e0_sig1:
                // `e0_sig1`cond0 signals[`sig1`] == green `condend` 	`cact` sections[`e0_sig1`] = occup; signals[`sig1`] = red
                if (signals[3] == PROP_SIGNAL.green) {
                    sections[0] = PROP_SECTION.occup;
                    signals[3] = PROP_SIGNAL.red;
                    res = true;
                    break;
                };
                // entered without a green signal: both signals of the section go red
                res = false;
                sections[0] = PROP_SECTION.occup;
                signals[0] = PROP_SIGNAL.red;
                signals[3] = PROP_SIGNAL.red;
                break;
            case sig0_e1:
                // `sig0_e1`cond0 signals[`e1`] == green `condend` 	`cact` sections[`sig0_e1`] = occup; signals[`e1`] = red
                if (signals[1] == PROP_SIGNAL.green) {
                    sections[1] = PROP_SECTION.occup;
                    signals[1] = PROP_SIGNAL.red;
                    res = true;
                    break;
                };
                res = false;
                sections[1] = PROP_SECTION.occup;
                signals[1] = PROP_SIGNAL.red;
                signals[2] = PROP_SIGNAL.red;
                break;
            default:
                res = false;
        }

        return res;
    }

    /**
     * Frees the section whatever its state and always returns true. Signals are left untouched, so
     * any further entry still needs a new request.
     */
    public Boolean leave(SECTIONS sec_data_data){
        Boolean res;
        
        sections[sec_data_data.index] = PROP_SECTION.free;
        res = true;

        return res;
    }

    public enum PROP_SIGNAL {
        red(0), green(1);
        public final int index;
        private PROP_SIGNAL(int index){
            this.index = index;
        }
    }

    public enum PROP_SECTION {
        free(0), occup(1);
        public final int index;
        private PROP_SECTION(int index){
            this.index = index;
        }
    }
    /**
     * These indices are the array positions used by getSig, getSec and leave, while the switch
     * branches hard-code the same numbers, so both must stay in step.
     */
    public enum SIGNALS {
        e0(0), e1(1), sig0(2), sig1(3);
        public final int index;
        private SIGNALS(int index){
            this.index = index;
        }
    }
    public enum SECTIONS {
        e0_sig1(0), sig0_e1(1);
        public final int index;
        private SECTIONS(int index){
            this.index = index;
        }
    }
    
};
