#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
out vec4 fragColor;

// The chunk texture is opaque where a cell is hidden by fog of war: draw black there.
void main() {
	fragColor = vec4(0.0, 0.0, 0.0, texture(u_texture, v_texCoords).a * v_color.a);
}
