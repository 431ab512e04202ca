// Stand-in for FML's @NetworkMod annotation (the game's mod loader is not here); not FML itself.
package cpw.mods.fml.common.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NetworkMod {
    String[] channels() default {};

    Class<? extends IPacketHandler> packetHandler();

    boolean clientSideRequired() default false;

    boolean serverSideRequired() default false;
}
