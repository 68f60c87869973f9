#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_additional0;
out vec4 fragColor;

void main() {
	vec4 base = v_color * texture(u_texture, v_texCoords);
	vec4 other = texture(u_additional0, v_texCoords);
#ifdef DEBUG
	fragColor = vec4(other.rgb, base.a);
#else
	fragColor = vec4(mix(base.rgb, other.rgb, 0.5), base.a);
#endif
}
