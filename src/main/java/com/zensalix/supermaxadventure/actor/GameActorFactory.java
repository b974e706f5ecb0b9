/*
 * Builds an actor by reflection: the map object's type is taken as a class name in this package,
 * and its MapObject constructor is invoked.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.level.MapObject;

public class GameActorFactory
{

    public static GameActor build(MapObject object)
    {
        try {
            // actor classes in this package are named after the map object's type
            Class<?> cls = Class.forName(GameActorFactory.class.getPackage().getName() + "."
                    + object.getType());
            return (GameActor) cls
                    .getConstructor(new Class[]{MapObject.class}).newInstance(object);
        } catch (Exception ex) {
            // Any failure, including a missing class or an exception inside the constructor,
            // prints the tile position as bounds / 32 and rethrows with only the type in the
            // message.
            int x = (int) (object.bounds.x / 32f);
            int y = (int) (object.bounds.y / 32f);
            System.out.println(String.format("broken tile at (%2d,%2d)", x, y));
            throw new RuntimeException("can not create GameActor for "
                    + object.getType());
        }
    }
}
