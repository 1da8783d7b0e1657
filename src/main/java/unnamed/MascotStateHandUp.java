/*
 * Stateless MascotState with one shared INSTANCE and no members.
 */
package unnamed;

public final class MascotStateHandUp implements MascotState {
    
    public static final MascotStateHandUp INSTANCE = new MascotStateHandUp();
}
