/*
 * Simulates one fly that wanders inside a rectangle for a set time, flies toward a food point, and
 * can later be sent off screen. `init` places the fly at a random point with a random heading and
 * calls `beginMovement`. Each `update` call then moves the fly according to the current `state`:
 * `state_flying` becomes `state_going_to_food`, which becomes `state_on_food`. `killFly` may
 * switch the fly to `state_going_away` at any time, and from there it reaches `state_gone_away`.
 * `position`, `angle` and the `collision` circle are shared with callers through getters and
 * setters.
 */
package com.symenia.games.big.brain.training.puzzle.screen.minigamescreen.cat3.game2.go.gamescreen;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class FlyGO {
	private Vector2 position = new Vector2();
	private float angle;
	private float speed;
	private Rectangle flyArea;
	private Vector2 foodPosition;
	private float foodPosAngle;
	/**
	 * Hit circle of radius 60; it is recentred on `position` after each step while flying or going
	 * to food.
	 */
	private Circle collision = new Circle(0, 0, 60);
	
	/**
	 * Seconds of wandering left before the fly heads for the food; `update` counts it down.
	 */
	private float flightTime;
	private float rotationSpeed;
	/**
	 * `rotationSpeed` is a turn rate in degrees per second, and `rotationTime` is the seconds left
	 * before `beginMovement` picks a new turn.
	 */
	private float rotationTime;
	
	private int state;
	
	/**
	 * Plus 1 makes `angle` grow while flying, and minus 1 makes it shrink.
	 */
	private int moveDirection;
	
	public static final int state_flying = 0;
	public static final int state_going_to_food = 1;
	public static final int state_on_food = 2;
	public static final int state_going_away = 3;
	public static final int state_gone_away = 4;

	/**
	 * Distance from a corner within which a fly resting on an edge is forced to head away from
	 * that corner.
	 */
	private static final float corner_size = 150;
		
	private static final float min_rotation_speed = 100;
	private static final float max_rotation_speed = 200;
	private static final float min_rotation_time = 0.25f;
	private static final float max_rotation_time = 1;
	
	private float animTime;
	
	private float goingAwayAngle;
	private Vector2 goneAwayPosition = new Vector2();
	
	public FlyGO(float speed) {
		this.speed = speed;
		foodPosition = new Vector2();
	}
	
	/**
	 * The food vector's components are copied into the fly's own vector, so changing the caller's
	 * vector later does not move the target.
	 */
	public void init(Rectangle flyArea, Vector2 foodPosition, float flightTime) {
		state = state_flying;
		this.flyArea = flyArea;
		this.flightTime = flightTime;
		
		this.foodPosition.set(foodPosition);
		position.set(flyArea.x + MathUtils.random(flyArea.width), 
				flyArea.y + MathUtils.random(flyArea.height));
		// `MathUtils.random(int)` returns a whole degree from 0 to 360 inclusive.
		angle = MathUtils.random(360);
		
		beginMovement();
	}
	
	/**
	 * Picks a new turn duration (0.25 to 1 s), turn rate (100 to 200 deg/s) and a random
	 * direction. The checks below use exact equality, so they only match after `update` has
	 * clamped the fly onto the border.
	 */
	private void beginMovement() {
		rotationTime = MathUtils.random(min_rotation_time, max_rotation_time);
		rotationSpeed = MathUtils.random(min_rotation_speed, max_rotation_speed);
		if (MathUtils.randomBoolean()) {
			moveDirection = 1;
		} 
		else {
			moveDirection = -1;
		}
		
		// when resting on an edge near a corner, steer away from that corner
		if (position.x == flyArea.x) {
			// Example: on the left edge with y below `flyArea.y + 150`, the fly points right (0°)
			// and its angle then increases, so it curves toward larger y and away from the low
			// corner.
			if (position.y < (flyArea.y + corner_size)) {
				angle = 0;
				moveDirection = 1;
			} else if (position.y > (flyArea.y + flyArea.height - corner_size)) {
				angle = 0;
				moveDirection = -1;
			}
		} else if (position.x == (flyArea.x + flyArea.width)) {
			if (position.y < (flyArea.y + corner_size)) {
				angle = 180;
				moveDirection = -1;
			} else if (position.y > (flyArea.y + flyArea.height - corner_size)) {
				angle = 180;
				moveDirection = 1;
			}
		} else if (position.y == flyArea.y) {
			if (position.x < (flyArea.x + corner_size)) {
				angle = 90;
				moveDirection = -1;
			} else if (position.x > (flyArea.x + flyArea.width - corner_size)) {
				angle = 90;
				moveDirection = 1;
			}
		} else if (position.y == (flyArea.y + flyArea.height)) {
			if (position.x < (flyArea.x + corner_size)) {
				angle = 270;
				moveDirection = 1;
			} else if (position.x > (flyArea.x + flyArea.width - corner_size)) {
				angle = 270;
				moveDirection = -1;
			}
		}
	}
	
	public void update(float dt) {
		if (state == state_flying) {
			// The angle is not wrapped here and can grow past 360 or below 0; it is only wrapped
			// after a bounce.
			angle += rotationSpeed * dt * moveDirection;
			rotationTime -= dt;
			if (rotationTime <= 0) {
				beginMovement();
			}
			animTime += dt;
			
			float movement = speed * dt;
			float xMovement = MathUtils.cosDeg(angle) * movement;
			float yMovement = MathUtils.sinDeg(angle) * movement;
			position.set(position.x + xMovement, position.y + yMovement);
			collision.setPosition(position);
			// Bounce: the heading is reversed, the position is clamped onto the border so the edge
			// checks in `beginMovement` can match, and a fresh turn is then chosen.
			if (position.x < flyArea.x || position.x > (flyArea.x + flyArea.width)
					|| position.y < (flyArea.y)
					|| position.y > (flyArea.y + flyArea.height)) {
				angle -= 180;
				trimAngle();
				if (position.x < flyArea.x) position.x = flyArea.x;
				if (position.x > (flyArea.x + flyArea.width)) position.x = (flyArea.x + flyArea.width);
				if (position.y < (flyArea.y)) position.y = (flyArea.y);
				if (position.y > (flyArea.y + flyArea.height)) position.y = (flyArea.y + flyArea.height);
				
				beginMovement();
			}
			
			flightTime -= dt;
			if (flightTime <= 0) {
				state = state_going_to_food;
				// The food direction is computed once from where the fly is at this moment. From
				// then on `angle` only records a left or right facing, because movement uses
				// `foodPosAngle`.
				foodPosAngle = MathUtils.atan2(foodPosition.y - position.y, foodPosition.x - position.x) * MathUtils.radiansToDegrees;
				if (foodPosition.x > position.x) {
					angle = 0;
				} 
				else {
					angle = 180;
				}
			}
		} else if (state == state_going_to_food) {
			animTime += dt;
			float movement = dt * speed;
			float xMovement = MathUtils.cosDeg(foodPosAngle) * movement;
			float yMovement = MathUtils.sinDeg(foodPosAngle) * movement;
			position.set(position.x + xMovement, position.y + yMovement);
			collision.setPosition(position);
			// Only the vertical coordinate decides arrival: the state becomes `on_food` on the
			// first step where y is at or below the food's y.
			if (position.y <= foodPosition.y) state = state_on_food;
		} else if (state == state_going_away) {
			animTime += dt;
			// Moves at three times the normal speed. The exit test uses the same x values, -70 and
			// 790, that `killFly` aims at.
			float movement = dt * speed * 3;
			float xMovement = MathUtils.cosDeg(goingAwayAngle) * movement;
			float yMovement = MathUtils.sinDeg(goingAwayAngle) * movement;
			position.set(position.x + xMovement, position.y + yMovement);
			if (position.x <= -70 || position.x >= 790) {
				state = state_gone_away;
			}
		}
	}
	
	/**
	 * Sends the fly out through the nearer side. For example, x = 200 is below 360, so the target
	 * is x = -70 with a random y within 200 of the current y, and the facing is set to 180.
	 */
	public void killFly() {
		if (position.x < 360) {
			goneAwayPosition.x = -70;
			angle = 180;
		} else {
			goneAwayPosition.x = 790;
			angle = 0;
		}
		goneAwayPosition.y = MathUtils.random(position.y - 200, position.y + 200);
		goingAwayAngle = MathUtils.atan2(goneAwayPosition.y - position.y, 
				goneAwayPosition.x - position.x) * MathUtils.radiansToDegrees;
		state = state_going_away;
	}
	
	/**
	 * Wraps `angle` into 0 to 360 inclusive. For example, -90 becomes 270, and 360 stays 360.
	 */
	private void trimAngle() {
		if (angle < 0) {
			while (angle < 0) {
				angle += 360;
			}
		}
		else if (angle > 360) {
			while (angle > 360) {
				angle -= 360;
			}	
		}
	}

	/**
	 * Returns the live vector that `update` mutates, not a copy.
	 */
	public Vector2 getPosition() {
		return position;
	}

	/**
	 * Stores the given vector itself, so later movement changes the caller's object.
	 */
	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public Circle getCollision() {
		return collision;
	}

	public void setCollision(Circle collision) {
		this.collision = collision;
	}

	public int getState() {
		return state;
	}

	public float getAnimTime() {
		return animTime;
	}
}
