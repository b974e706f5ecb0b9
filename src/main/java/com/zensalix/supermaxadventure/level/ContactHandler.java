/*
 * Routes Box2D contact callbacks for the physics world. When a contact begins, it reads each
 * body's UserData and builds an ordered name-pair key. If a ContactAction is registered for that
 * pair in either order, the action decides whether the contact stays enabled; otherwise
 * beginContact is forwarded to each side's owner. The end, pre-solve and post-solve callbacks go
 * straight to any non-null owner, whatever action is registered. Owners reached this way must
 * implement ContactListener, since they are cast to it.
 */
package com.zensalix.supermaxadventure.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zensalix.supermaxadventure.entity.UserData;
import com.zensalix.supermaxadventure.level.handler.BulletHitHandler;
import com.zensalix.supermaxadventure.level.handler.ShieldedHitHandler;

import java.util.HashMap;
import java.util.Map;

public final class ContactHandler implements ContactListener
{
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static ContactHandler instance;
    
    /**
     * Actions keyed by ordered name pair; two pairs are registered, bullet/max and dragon/max,
     * both with max as the second name.
     */
    private Map<ContactKey, ContactAction> handlers;
    
    public static ContactHandler getInstance() {
        if (ContactHandler.instance == null) {
            ContactHandler.instance = new ContactHandler();
        }
        return ContactHandler.instance;
    }
    
    protected ContactHandler() {
        this.handlers = new HashMap<ContactKey, ContactAction>();
        ContactKey.of("max", "fish");
        ContactKey.of("max", "snail");
        ContactKey.of("max", "snake");
        ContactKey.of("max", "trap");
        // Because max is the second name in both keys, the key order decides which side's owner
        // each action receives.
        this.handlers.put(ContactKey.of("bullet", "max"), new BulletHitHandler());
        this.handlers.put(ContactKey.of("dragon", "max"), new ShieldedHitHandler());
    }
    
    /**
     * Worked example: with the bullet on fixture A and max on fixture B, key (bullet,max) matches
     * directly and the action gets b.owner, which is max's owner. With the sides swapped, key
     * (max,bullet) misses, its reverse (bullet,max) matches and the action gets a.owner, again
     * max's owner. An action therefore receives the owner of the body named second in its key.
     */
    @Override
    public void beginContact(final Contact contact) {
    	
        // Stays true unless a matched action returns false; pairs handed to the owners never
        // disable the contact here.
        boolean ok = true;
        final UserData a = (UserData) contact.getFixtureA().getBody().getUserData();
        final UserData b = (UserData) contact.getFixtureB().getBody().getUserData();
        
        // A contact where neither body carries UserData is ignored entirely.
        if (a != null || b != null) {
        	
            // A side without UserData contributes a null name, which string concatenation in
            // ContactKey turns into the text null rather than failing.
            final ContactKey key = ContactKey.of(a != null ? a.name : null, b != null ? b.name : null);
            
            // The direct order is tried first, so a pair registered in both orders would use the
            // direct one.
            if (this.handlers.get(key) != null) {
            	
                contact.getWorldManifold();
                ok = this.handlers.get(key).accept(b.owner);
                
            }
            else if (this.handlers.get(ContactKey.reversed(key)) != null) {
            	
                final Vector2 normal = new Vector2(contact.getWorldManifold().getNormal());
                normal.scl(-1.0f);
                ok = this.handlers.get(ContactKey.reversed(key)).accept(a.owner);
                
            }
            else {
            	
                // No action matched, so each side's owner handles the contact itself; a non-null
                // owner that does not implement ContactListener throws ClassCastException here.
                if (a != null && a.owner != null) {
                    ((ContactListener)a.owner).beginContact(contact);
                }
                
                if (b != null && b.owner != null) {
                    ((ContactListener)b.owner).beginContact(contact);
                }
                
            }
            
            // A disabled contact gets no collision response from the solver, so a false from an
            // action lets the two bodies pass through each other.
            if (!ok) {
                contact.setEnabled(false);
            }
        }
    }
    
    /**
     * Unlike beginContact, no key lookup is done: both owners hear about the end of every contact,
     * including pairs that a ContactAction handled.
     */
    @Override
    public void endContact(final Contact contact) {
        final UserData a = (UserData) contact.getFixtureA().getBody().getUserData();
        final UserData b = (UserData) contact.getFixtureB().getBody().getUserData();
        if (a != null && a.owner != null) {
            ((ContactListener)a.owner).endContact(contact);
        }
        if (b != null && b.owner != null) {
            ((ContactListener)b.owner).endContact(contact);
        }
    }
    
    /**
     * Box2D calls this before solving each touching contact; it is forwarded to both owners
     * without consulting the action map.
     */
    @Override
    public void preSolve(final Contact contact, final Manifold manifold) {
        final UserData a = (UserData) contact.getFixtureA().getBody().getUserData();
        final UserData b = (UserData) contact.getFixtureB().getBody().getUserData();
        if (a != null && a.owner != null) {
            ((ContactListener)a.owner).preSolve(contact, manifold);
        }
        if (b != null && b.owner != null) {
            ((ContactListener)b.owner).preSolve(contact, manifold);
        }
    }
    
    /**
     * The impulse holds the solver's results for this contact and is passed unchanged to both
     * owners.
     */
    @Override
    public void postSolve(final Contact contact, final ContactImpulse impulse) {
        final UserData a = (UserData) contact.getFixtureA().getBody().getUserData();
        final UserData b = (UserData) contact.getFixtureB().getBody().getUserData();
        if (a != null && a.owner != null) {
            ((ContactListener)a.owner).postSolve(contact, impulse);
        }
        if (b != null && b.owner != null) {
            ((ContactListener)b.owner).postSolve(contact, impulse);
        }
    }
    
    /**
     * Ordered pair of body names used as the map key; (a,b) and (b,a) are different keys, which is
     * why beginContact also tries the reversed key.
     */
    private static final class ContactKey
    {
        private String first;
        private String second;
        
        public static ContactKey of(final String first, final String second) {
            final ContactKey contactKey = new ContactKey();
            contactKey.first = first;
            contactKey.second = second;
            return contactKey;
        }
        
        /**
         * Builds a new key with the names swapped and leaves the input unchanged.
         */
        public static ContactKey reversed(final ContactKey contactKey) {
            final ContactKey swapped = new ContactKey();
            swapped.second = contactKey.first;
            swapped.first = contactKey.second;
            return swapped;
        }
        
        /**
         * Equality is decided only by comparing hashCode values, so it follows the hash of the
         * joined names.
         */
        public final boolean equals(final Object o) {
            return o instanceof ContactKey && this.hashCode() == ((ContactKey)o).hashCode();
        }
        
        /**
         * Hashes the two names joined without a separator; for example, (dragon,max) hashes the
         * string dragonmax, and a null name joins as the text null.
         */
        public final int hashCode() {
            return (this.first + this.second).hashCode();
        }
    }
}
