#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
out vec4 fragColor;

// The chunk texture holds brightness as alpha: draw a faint white glow by it.
void main() {
	fragColor = vec4(1.0, 1.0, 1.0, 0.15 * texture(u_texture, v_texCoords).a * v_color.a);
}
