package com.garrilix.common.event;

/**
 * A finished reward video of a callback type; {@code code} is the position it was played for.
 * The withdraw screens resume on code 999.
 */
public class AdRewardTypeEvent {
    /**
     * The constructor takes any int; this is the only type named here.
     */
    public static final int TYPE_GUESS_IDIOM = 4000;

    private final int type;
    private final int code;

    public AdRewardTypeEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public int getType() { return type; }

    public int getCode() { return code; }
}
