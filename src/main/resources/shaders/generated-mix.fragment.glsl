#version 150
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_generated;
out vec4 fragColor;

void main() {
	vec4 base = v_color * texture(u_texture, v_texCoords);
	vec4 generated = texture(u_generated, v_texCoords);
#ifdef RED_GREEN
	generated = vec4(generated.r, generated.b, 0.0, 1.0);
#endif
#ifdef DEBUG
	fragColor = vec4(generated.rgb, base.a);
#else
	fragColor = vec4(base.rgb * generated.rgb, base.a);
#endif
}
