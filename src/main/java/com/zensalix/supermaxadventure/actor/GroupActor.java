/*
 * An actor that belongs to an ActorGroup and can find another member of that group, such as its
 * paired partner.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.level.MapObject;

import java.util.Iterator;

public class GroupActor extends GameActor
{
    /**
     * Hides the inherited Group field with an ActorGroup of its own, and setGroup below overloads
     * rather than overrides the base setter.
     */
    private ActorGroup group;

    public GroupActor(MapObject object)
    {
        super(object);
    }

    public ActorGroup getGroup()
    {
        return group;
    }

    public void setGroup(ActorGroup group)
    {
        this.group = group;
    }

    /**
     * Returns the first group member that is not this actor. If there is none, or the group is
     * null, it prints the exception and returns null.
     */
    public GroupActor getOtherActor()
    {
        GroupActor _actor = null;

        try
        {
            Iterator<GroupActor> iterator = group.getActors().iterator();

            while (iterator.hasNext())
            {
                GroupActor actor = iterator.next();
                
                if (actor != this)
                {
                    return actor;
                }
            }

            throw new Exception("Not found other actor");
        }
        catch (Exception e)
        {
            System.out.println(e);
        }

        return _actor;
    }
}
