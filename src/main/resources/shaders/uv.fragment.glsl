#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
out vec4 fragColor;

void main() {
	vec4 base = v_color * texture(u_texture, v_texCoords);
#ifdef DEBUG
	fragColor = vec4(base.rgb, 1.0);
#else
	fragColor = vec4(v_texCoords, 0.0, base.a);
#endif
}
