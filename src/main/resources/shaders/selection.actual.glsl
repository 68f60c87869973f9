#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
out vec4 fragColor;

// Highlights what is drawn by mixing its colour towards white.
void main() {
	vec4 c = v_color * texture(u_texture, v_texCoords);
	fragColor = vec4(mix(c.rgb, vec3(1.0), 0.5), c.a);
}
