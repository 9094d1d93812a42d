package cmn;

/**
 * Stand-in for the ad SDK's network observer type.
 */
public interface o {
}
