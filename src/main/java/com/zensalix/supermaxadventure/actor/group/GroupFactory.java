/*
 * Builds a Group subclass by reflection from a simple class name in this package, such as
 * "SpiderKingGroup", and passes that name as its tag.
 */
package com.zensalix.supermaxadventure.actor.group;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class GroupFactory {
	public static Group build(String groupName, Stage stage) {
		try {
			String packageName = Group.class.getPackage().getName();
			@SuppressWarnings("unchecked")
			Class<Group> clazz = (Class<Group>) Class.forName(
					packageName + "." + groupName);
			return clazz.getConstructor(String.class, Stage.class).newInstance(
					groupName, stage);
		} catch (Exception e) {
			// Any failure, including an unknown name or a missing (String, Stage) constructor,
			// becomes an unchecked exception naming the group.
			throw new RuntimeException("can not create Group for " + groupName);
		}
	}
}
