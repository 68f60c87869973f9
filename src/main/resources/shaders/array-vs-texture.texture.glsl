#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_generated;
out vec4 fragColor;

void main() {
	vec4 base = v_color * texture(u_texture, v_texCoords);
	vec4 data = texture(u_generated, v_texCoords);
#ifdef RED_GREEN
	data = vec4(data.r, data.b, 0.0, 1.0);
#endif
#ifdef DEBUG
	fragColor = vec4(data.rgb, base.a);
#else
	fragColor = vec4(mix(base.rgb, data.rgb, 0.5), base.a);
#endif
}
