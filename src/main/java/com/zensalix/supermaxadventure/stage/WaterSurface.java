/*
 * Draws an animated water strip with libGDX and OpenGL ES 2.0. create loads a water texture and a
 * displacement texture, compiles the inline shader pair and builds one quad. Each render call
 * advances a time value scaled by speed, turns it into a phase, binds the water texture to unit 1
 * and the displacement texture to unit 0, and draws the quad. dispose frees and nulls the
 * textures, shader and mesh, so render after dispose would throw a NullPointerException.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

public class WaterSurface {
	String vertexShader =
			"attribute vec4 a_position;    \n" +
					"attribute vec2 a_texCoord0;\n" +
					"uniform mat4 u_worldView;\n" +
					"varying vec4 v_color;" +
					"varying vec2 v_texCoords;"
					+ "void main()                  \n" +
					"{                            \n" +
					"   v_color = vec4(1, 1, 1, 1); \n" +
					"   v_texCoords = a_texCoord0; \n" +
					"   gl_Position =  u_worldView * a_position;  \n" +
					"}                            \n";

	/**
	 * The displacement map is sampled at a sixth of the texture coordinates, which stretches it
	 * six times. The vertical lookup is shifted by displacement.y*0.1 and by -0.15, plus a sine of
	 * amplitude 0.04 and 60 radians per unit of u, so the water ripples as timedelta changes.
	 */
	String fragmentShader =
			"#ifdef GL_ES\n" +
					"precision mediump float;\n" +
					"#endif\n" +
					"varying vec4 v_color;\n" +
					"varying vec2 v_texCoords;\n" +
					"uniform sampler2D u_texture;\n" +
					"uniform sampler2D u_texture2;\n" +
					"uniform float timedelta;\n" +
					"void main()                                  \n" +
					"{                                            \n" +
					"  vec2 displacement = texture2D(u_texture2, v_texCoords/6.0).xy;\n" +
					"  float t=v_texCoords.y +displacement.y*0.1 - 0.15 + (sin(v_texCoords.x * 60.0+timedelta) * 0.04); \n" +
					"  gl_FragColor = v_color * texture2D(u_texture, vec2(v_texCoords.x,t));\n" +
					"}";

	Mesh quad;
	ShaderProgram shader;
	Matrix4 transform;
	private Texture waterTexture;
	private Texture displacementTexture;
	float time;
	private float textureHeight;
	private String texturePath;

	public WaterSurface(String texturePath, float textureHeight) {
		this.create(texturePath, textureHeight);
	}

	public void create(String texturePath, float textureHeight) {
		GameServicesProxy gameServices = GameServicesProxy.getInstance();
		this.waterTexture = new Texture(gameServices.getFile(texturePath));
		this.waterTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.displacementTexture = new Texture(gameServices.getFile("theme/water/WaterDisplacement.png"));
		this.displacementTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		this.texturePath = texturePath;
		this.textureHeight = textureHeight;
		// Turns off strict checking, so setting a uniform that the compiled shader lacks does not
		// throw.
		ShaderProgram.pedantic = false;
		this.shader = new ShaderProgram(vertexShader, fragmentShader);
		this.transform = new Matrix4();
		// The corners are (-1,-1), (1,-1), (1,-h) and (-1,-h). With the identity transform and h =
		// 0.5, the strip covers clip-space y from -1 to -0.5.
		this.quad = createQuad(-1.0f, -1.0f, 1.0f, -1.0f, 1.0f, -textureHeight, -1.0f, -textureHeight);
		this.waterTexture.bind(1);
		this.displacementTexture.bind(0);
		this.time = 1.0f;
	}

	public void dispose() {
		this.waterTexture.dispose();
		this.displacementTexture.dispose();
		this.shader.dispose();
		this.quad.dispose();
		this.waterTexture = null;
		this.displacementTexture = null;
		this.shader = null;
		this.quad = null;

	}

	/**
	 * Time restarts at 1 once it passes 15. At speed 5 and delta 0.016 it gains (2+1)*0.016 =
	 * 0.048, and at speed -5 it loses the same amount.
	 */
	public void render(float speed, float delta) {
		if (this.time > 15)
			this.time = 1.0f;
		if (speed >= 0)
			this.time += ((speed * 0.4f) + 1) * delta;
		else
			this.time += ((0.4f * speed) - 1) * delta;
		final float PI = (float) Math.PI;
		float fractTime = this.time * 2.0f * PI;
		float PI_DOUBLE = 2 * PI;
		// Only one 2π is taken off: time 1.5 gives 3π, which becomes π.
		if (fractTime > PI_DOUBLE)
			fractTime -= PI_DOUBLE;
		Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl20.glEnable(GL20.GL_BLEND);
		Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);

		// These units must match the sampler uniforms set below: u_texture reads unit 1 and
		// u_texture2 reads unit 0.
		this.waterTexture.bind(1);
		this.displacementTexture.bind(0);
		this.shader.begin();
		this.shader.setUniformMatrix("u_worldView", this.transform);
		this.shader.setUniformi("u_texture", 1);
		this.shader.setUniformi("u_texture2", 0);
		this.shader.isCompiled();
		final int LOCATION_TIMEDELTA = this.shader.getUniformLocation("timedelta");

		// The phase is negated, so sine crests move toward larger u as it grows.
		Gdx.gl20.glUniform1f(LOCATION_TIMEDELTA, -fractTime);
		// A fan over the four vertices gives two triangles, (0,1,2) and (0,2,3).
		this.quad.render(this.shader, GL20.GL_TRIANGLE_FAN);
		this.shader.end();
	}

	/**
	 * Each vertex holds five floats, so four vertices make 20. The u value is 1 at the first and
	 * fourth corners, so the texture is mirrored against x.
	 */
	public Mesh createQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// per vertex: x, y, z, u, v
		float[] vertices = { 
				x1, y1, 0, 1, 1,
				x2, y2, 0, 0, 1,
				x3, y3, 0, 0, 0,
				x4, y4, 0, 1, 0
		};
		// The mesh is static, with four vertices and no indices. The attribute names must match
		// those in the vertex shader.
		Mesh mesh = new Mesh(true, 4, 0, new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));
		mesh.setVertices(vertices, 0, 20);
		return mesh;
	}
}
